package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Binds one callback at creation and calls its cancel() when the button is clicked.
 */
final class PersonalInformationDialogCancelListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private PersonalInformationDialogCancelListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new PersonalInformationDialogCancelListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogCallback.cancel();
    }
}
