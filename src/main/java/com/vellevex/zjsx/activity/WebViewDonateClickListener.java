/*
 * Wires the donate control on WebViewActivity through a plain OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to donate on the activity captured at creation.
 */
final class WebViewDonateClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    private WebViewDonateClickListener(WebViewActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(WebViewActivity ctx) {
        return new WebViewDonateClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, because donate takes no arguments.
        activity.donate();
    }
}
