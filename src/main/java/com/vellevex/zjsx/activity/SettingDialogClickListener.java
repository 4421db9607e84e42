package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and calls its proceed() when the button is clicked.
 */
final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private SettingDialogClickListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new SettingDialogClickListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogCallback.proceed();
    }
}
