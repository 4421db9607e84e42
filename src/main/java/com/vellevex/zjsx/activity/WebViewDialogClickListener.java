package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and calls its proceed() on a click.
 */
final class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    private final PermissionRequest dialogCallback;

    private WebViewDialogClickListener(PermissionRequest cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(PermissionRequest cb) {
        return new WebViewDialogClickListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogCallback.proceed();
    }
}
