/*
 * Lets a view close the loading popup: the click passes the popup captured at creation and the
 * clicked view to the static DynamicPublishActivity.onCancelClick, so no activity is held.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

final class DynamicPublishPopupDismissListener implements View.OnClickListener {
  private final LoadingDialog popup;

  private DynamicPublishPopupDismissListener(LoadingDialog popup) {
    this.popup = popup;
  }

  public static View.OnClickListener create(LoadingDialog popup) {
    return new DynamicPublishPopupDismissListener(popup);
  }

  @Override
  public void onClick(View view) {
    DynamicPublishActivity.onCancelClick(popup, view);
  }
}
