package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Passes the stored PermissionRequest, the dialog and the button index to the static positive-click handler of
 * DynamicPublishActivity.
 */
final class DynamicPublishDialogPositiveListener implements DialogInterface.OnClickListener {
  private final PermissionRequest dialogHolder;

  private DynamicPublishDialogPositiveListener(PermissionRequest dialogHolder) {
    this.dialogHolder = dialogHolder;
  }

  public static DialogInterface.OnClickListener create(PermissionRequest dialogHolder) {
    return new DynamicPublishDialogPositiveListener(dialogHolder);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DynamicPublishActivity.onRationaleAllow(dialogHolder, dialog, which);
  }
}
