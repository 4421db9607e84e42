package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Binds one callback at creation and passes it, with the dialog and button index, to the
 * activity's static handleDialogCancel.
 */
final class PersonalInformationDialogCancelListener implements DialogInterface.OnClickListener {
    private final a_2 dialogCallback;

    private PersonalInformationDialogCancelListener(a_2 cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(a_2 cb) {
        return new PersonalInformationDialogCancelListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PersonalInformationActivity.handleDialogCancel(dialogCallback, dialog, which);
    }
}
