package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Passes the stored PermissionRequest, the dialog and the button index to the static negative-click handler of
 * DynamicPublishActivity.
 */
final class DynamicPublishDialogNegativeListener implements DialogInterface.OnClickListener {
  private final PermissionRequest dialogHolder;

  private DynamicPublishDialogNegativeListener(PermissionRequest dialogHolder) {
    this.dialogHolder = dialogHolder;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest dialogHolder) {
    return new DynamicPublishDialogNegativeListener(dialogHolder);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DynamicPublishActivity.onRationaleCancel(dialogHolder, dialog, which);
  }
}
