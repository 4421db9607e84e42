/*
 * Callback for category title rows, where pos is the clicked row's position in the adapter.
 */
package com.vellevex.zjsx.adapter.listener;

import android.view.View;

/**
 * 列表分类标题的点击
 */
public interface OnTitleClickListener {
    void onTitleClick(View itemView, int pos);
}
