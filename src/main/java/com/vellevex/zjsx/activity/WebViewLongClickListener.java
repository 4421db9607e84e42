package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Holds no state, so one shared instance serves every view.
 */
final class WebViewLongClickListener implements View.OnLongClickListener {
    private static final WebViewLongClickListener INSTANCE = new WebViewLongClickListener();

    private WebViewLongClickListener() {
    }

    public static View.OnLongClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, as WebViewActivity's own listener does.
        return true;
    }
}
