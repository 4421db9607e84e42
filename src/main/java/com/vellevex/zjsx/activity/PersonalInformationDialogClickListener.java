package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Binds one callback at creation and passes it, with the dialog and button index, to the
 * activity's static handleDialogClick.
 */
final class PersonalInformationDialogClickListener implements DialogInterface.OnClickListener {
    private final a_2 dialogCallback;

    private PersonalInformationDialogClickListener(a_2 cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(a_2 cb) {
        return new PersonalInformationDialogClickListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PersonalInformationActivity.handleDialogClick(dialogCallback, dialog, which);
    }
}
