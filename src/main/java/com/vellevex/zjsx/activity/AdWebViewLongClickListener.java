package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Holds no state, so one shared instance serves every view it is attached to.
 */
final class AdWebViewLongClickListener implements View.OnLongClickListener {
    private static final AdWebViewLongClickListener INSTANCE = new AdWebViewLongClickListener();

    private AdWebViewLongClickListener() {
    }

    public static View.OnLongClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, as AdWebViewActivity's own listener does.
        return true;
    }
}
