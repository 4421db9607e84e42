package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Passes the stored PermissionRequest, the dialog and the button index to the static negative-click handler of
 * DynamicPublishActivity.
 */
final class DynamicPublishDialogNegativeListener implements DialogInterface.OnClickListener {
  private final PermissionRequest callback;

  private DynamicPublishDialogNegativeListener(PermissionRequest callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest callback) {
    return new DynamicPublishDialogNegativeListener(callback);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DynamicPublishActivity.onRationaleCancel(callback, dialog, which);
  }
}
