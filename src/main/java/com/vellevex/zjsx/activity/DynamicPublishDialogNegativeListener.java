package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Passes the stored a_2, the dialog and the button index to the static negative-click handler of
 * DynamicPublishActivity.
 */
final class DynamicPublishDialogNegativeListener implements DialogInterface.OnClickListener {
  private final a_2 dialogHolder;

  private DynamicPublishDialogNegativeListener(a_2 dialogHolder) {
    this.dialogHolder = dialogHolder;
  }

  public static DialogInterface.OnClickListener create(a_2 dialogHolder) {
    return new DynamicPublishDialogNegativeListener(dialogHolder);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DynamicPublishActivity.onDialogNegativeClick(dialogHolder, dialog, which);
  }
}
