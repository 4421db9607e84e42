package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

/**
 * Holds only the popup. The click dismisses it, so this listener keeps no activity
 * reference.
 */
final class OpinionFeedbackPopupDismissListener implements View.OnClickListener {
  private final LoadingDialog popup;

  private OpinionFeedbackPopupDismissListener(LoadingDialog popup) {
    this.popup = popup;
  }

  public static View.OnClickListener create(LoadingDialog popup) {
    return new OpinionFeedbackPopupDismissListener(popup);
  }

  @Override
  public void onClick(View view) {
    popup.dismiss();
  }
}
