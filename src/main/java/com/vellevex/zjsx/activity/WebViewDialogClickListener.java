package com.vellevex.zjsx.activity;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Keeps the callback given at creation and hands it, with dialog and button index, to
 * WebViewActivity.handleDialogClick.
 */
final class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    private final a_2 dialogCallback;

    private WebViewDialogClickListener(a_2 cb) {
        this.dialogCallback = cb;
    }

    public static DialogInterface.OnClickListener create(a_2 cb) {
        return new WebViewDialogClickListener(cb);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WebViewActivity.handleDialogClick(dialogCallback, dialog, which);
    }
}
