package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and hands it, with the dialog and button index, to
 * CertificateInfoActivity.onRationaleAllow.
 */
final class CertificateInfoDialogClickListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private CertificateInfoDialogClickListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new CertificateInfoDialogClickListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CertificateInfoActivity.onRationaleAllow(dialogCallback, dialog, which);
    }
}
