package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to goBack on the activity captured at creation.
 */
final class WebViewBackClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    private WebViewBackClickListener(WebViewActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(WebViewActivity ctx) {
        return new WebViewBackClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
