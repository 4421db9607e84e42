/*
 * Routes WebView download requests to CertificateInfoActivity.openExternalUrl with all five
 * download arguments unchanged, so that activity method alone decides what a download does.
 */
package com.vellevex.zjsx.activity;

import android.webkit.DownloadListener;

final class CertificateInfoDownloadListener implements DownloadListener {
    private final CertificateInfoActivity activity;

    private CertificateInfoDownloadListener(CertificateInfoActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Each call wraps the given activity in a new listener.
     */
    public static DownloadListener create(CertificateInfoActivity ctx) {
        return new CertificateInfoDownloadListener(ctx);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        activity.openExternalUrl(url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
