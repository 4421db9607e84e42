/*
 * Adapts a WebView download event to the activity: each onDownloadStart call is forwarded, with
 * all five arguments in the same order, to onDownloadStart on the AdWebViewActivity given to
 * create.
 */
package com.vellevex.zjsx.activity;

import android.webkit.DownloadListener;

final class AdWebViewDownloadListener implements DownloadListener {
  private final AdWebViewActivity activity;

  private AdWebViewDownloadListener(AdWebViewActivity activity) {
    this.activity = activity;
  }

  public static DownloadListener create(AdWebViewActivity activity) {
    return new AdWebViewDownloadListener(activity);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
        String mimetype, long contentLength) {
      activity.onDownloadStart(url,userAgent,contentDisposition,mimetype, contentLength);

    }

    }
