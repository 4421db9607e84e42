package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and hands it, with the dialog and button index, to
 * CertificateInfoActivity.handleDialogCancel.
 */
final class CertificateInfoDialogCancelListener implements DialogInterface.OnClickListener {
    private final a_2 dialogCallback;

    private CertificateInfoDialogCancelListener(a_2 cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(a_2 cb) {
        return new CertificateInfoDialogCancelListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CertificateInfoActivity.handleDialogCancel(dialogCallback, dialog, which);
    }
}
