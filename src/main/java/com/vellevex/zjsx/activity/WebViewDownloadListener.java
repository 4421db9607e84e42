/*
 * Passes each WebView download request to WebViewActivity.openInBrowser with its URL, user agent,
 * content disposition, MIME type and length unchanged; that method decides what happens.
 */
package com.vellevex.zjsx.activity;

import android.webkit.DownloadListener;

final class WebViewDownloadListener implements DownloadListener {
    private final WebViewActivity activity;

    private WebViewDownloadListener(WebViewActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Returns a fresh listener bound to the given activity.
     */
    public static DownloadListener create(WebViewActivity ctx) {
        return new WebViewDownloadListener(ctx);
    }

    @Override
    public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        activity.openInBrowser(downloadUrl, userAgent, contentDisposition, mimeType, contentLength);
    }
}
