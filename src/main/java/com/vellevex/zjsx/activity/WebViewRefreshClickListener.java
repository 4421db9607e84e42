package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to goBack on the activity captured at creation.
 */
final class WebViewRefreshClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    private WebViewRefreshClickListener(WebViewActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(WebViewActivity ctx) {
        return new WebViewRefreshClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
