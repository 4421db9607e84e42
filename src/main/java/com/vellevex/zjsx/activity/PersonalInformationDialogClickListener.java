package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Binds one callback at creation and calls its proceed() when the button is clicked.
 */
final class PersonalInformationDialogClickListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private PersonalInformationDialogClickListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new PersonalInformationDialogClickListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogCallback.proceed();
    }
}
