package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and calls its cancel() on a click.
 */
final class WebViewDialogCancelListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private WebViewDialogCancelListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new WebViewDialogCancelListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogCallback.cancel();
    }
}
