/*
 * Routes the choose-photo option of a LoadingDialog on the feedback screen to
 * OpinionFeedbackActivity.onChoosePhotoClick.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

/**
 * Stores the activity and the popup at creation, so a later click calls onChoosePhotoClick with
 * that same popup instance.
 */
final class OpinionFeedbackChoosePhotoClickListener implements View.OnClickListener {
  private final OpinionFeedbackActivity activity;

  /**
   * The dialog is passed back to the activity on every click, and the listener never replaces it.
   */
  private final LoadingDialog popup;

  private OpinionFeedbackChoosePhotoClickListener(OpinionFeedbackActivity activity,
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
    return new OpinionFeedbackChoosePhotoClickListener(activity, popup);
  }

  @Override
  public void onClick(View view) {
    activity.onChoosePhotoClick(popup, view);
  }
}
