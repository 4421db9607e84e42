/*
 * Routes the choose-photo option of a LoadingDialog on the publish screen to
 * DynamicPublishActivity.onChoosePhotoClick.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

/**
 * Stores the activity and the popup at creation, so a later click calls onChoosePhotoClick with
 * that same popup instance.
 */
final class DynamicPublishChoosePhotoClickListener implements View.OnClickListener {
  private final DynamicPublishActivity activity;

  /**
   * The dialog is passed back to the activity on every click, and the listener never replaces it.
   */
  private final LoadingDialog popup;

  private DynamicPublishChoosePhotoClickListener(DynamicPublishActivity activity,
      LoadingDialog popup) {
    this.activity = activity;
    this.popup = popup;
  }

  /**
   * Build a new listener for each dialog, because one built for an earlier dialog would keep
   * passing that earlier dialog.
   */
  public static View.OnClickListener create(DynamicPublishActivity activity,
      LoadingDialog popup) {
    return new DynamicPublishChoosePhotoClickListener(activity, popup);
  }

  @Override
  public void onClick(View view) {
    activity.onChoosePhotoClick(popup, view);
  }
}
