/*
 * Routes the take-pictures option of a LoadingDialog on the feedback screen to
 * OpinionFeedbackActivity.onTakePicturesClick.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

/**
 * Stores the activity and the popup at creation, so a later click calls onTakePicturesClick with
 * that same popup instance.
 */
final class OpinionFeedbackTakePicturesClickListener implements View.OnClickListener {
  private final OpinionFeedbackActivity activity;

  /**
   * The dialog is passed back to the activity on every click, and the listener never replaces it.
   */
  private final LoadingDialog popup;

  private OpinionFeedbackTakePicturesClickListener(OpinionFeedbackActivity activity,
      LoadingDialog popup) {
    this.activity = activity;
    this.popup = popup;
  }

  /**
   * Build a new listener for each dialog, because one built for an earlier dialog would keep
   * passing that earlier dialog to the activity.
   */
  public static View.OnClickListener create(OpinionFeedbackActivity activity,
      LoadingDialog popup) {
    return new OpinionFeedbackTakePicturesClickListener(activity, popup);
  }

  @Override
  public void onClick(View view) {
    activity.onTakePicturesClick(popup, view);
  }
}
