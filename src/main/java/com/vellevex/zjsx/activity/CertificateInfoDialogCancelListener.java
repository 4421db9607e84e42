package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and hands it, with the dialog and button index, to
 * CertificateInfoActivity.onRationaleCancel.
 */
final class CertificateInfoDialogCancelListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private CertificateInfoDialogCancelListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new CertificateInfoDialogCancelListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CertificateInfoActivity.onRationaleCancel(dialogCallback, dialog, which);
    }
}
