package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Passes the stored PermissionRequest, the dialog and the button index to the static positive-click handler of
 * DynamicPublishActivity.
 */
final class DynamicPublishDialogPositiveListener implements DialogInterface.OnClickListener {
  private final PermissionRequest callback;

  private DynamicPublishDialogPositiveListener(PermissionRequest callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest callback) {
    return new DynamicPublishDialogPositiveListener(callback);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DynamicPublishActivity.onRationaleAllow(callback, dialog, which);
  }
}
