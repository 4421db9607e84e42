package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onGetCodeClick on the activity captured at creation.
 */
final class ChangeUserMobileFirstClickListener implements View.OnClickListener {
    private final ChangeUserMobileInfoActivity activity;

    private ChangeUserMobileFirstClickListener(ChangeUserMobileInfoActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(ChangeUserMobileInfoActivity ctx) {
        return new ChangeUserMobileFirstClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onGetCodeClick(v);
    }
}
