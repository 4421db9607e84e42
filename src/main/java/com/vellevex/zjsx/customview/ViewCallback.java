/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.vellevex.zjsx.customview;

public interface ViewCallback {

}
