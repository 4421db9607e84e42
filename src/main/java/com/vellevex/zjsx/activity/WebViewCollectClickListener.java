/*
 * Wires the collect control on WebViewActivity through a plain OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to collect on the activity captured at creation.
 */
final class WebViewCollectClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    private WebViewCollectClickListener(WebViewActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(WebViewActivity ctx) {
        return new WebViewCollectClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, because collect takes no arguments.
        activity.collect();
    }
}
