package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Passes the stored a_2, the dialog and the button index to the static positive-click handler of
 * DynamicPublishActivity.
 */
final class DynamicPublishDialogPositiveListener implements DialogInterface.OnClickListener {
  private final a_2 dialogHolder;

  private DynamicPublishDialogPositiveListener(a_2 dialogHolder) {
    this.dialogHolder = dialogHolder;
  }

  public static DialogInterface.OnClickListener create(a_2 dialogHolder) {
    return new DynamicPublishDialogPositiveListener(dialogHolder);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DynamicPublishActivity.onDialogPositiveClick(dialogHolder, dialog, which);
  }
}
