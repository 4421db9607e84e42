package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and calls its cancel() when the button is clicked.
 */
final class SettingDialogCancelListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private SettingDialogCancelListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new SettingDialogCancelListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogCallback.cancel();
    }
}
