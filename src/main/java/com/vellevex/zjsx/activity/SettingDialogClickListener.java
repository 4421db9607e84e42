package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and hands it, with the dialog and button index, to
 * SettingActivity.handleDialogClick.
 */
final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    private final a_2 dialogCallback;

    private SettingDialogClickListener(a_2 cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(a_2 cb) {
        return new SettingDialogClickListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity.handleDialogClick(dialogCallback, dialog, which);
    }
}
