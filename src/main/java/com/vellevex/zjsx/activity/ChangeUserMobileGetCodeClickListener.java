/*
 * Lets a view's click reach ChangeUserMobileInfoActivity.onGetCodeClick, passing the clicked view
 * through unchanged.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onGetCodeClick on the activity captured at creation.
 */
final class ChangeUserMobileGetCodeClickListener implements View.OnClickListener {
    private final ChangeUserMobileInfoActivity activity;

    private ChangeUserMobileGetCodeClickListener(ChangeUserMobileInfoActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Each call returns a new listener bound to the given activity, which it keeps while the view
     * holds the listener.
     */
    public static View.OnClickListener create(ChangeUserMobileInfoActivity ctx) {
        return new ChangeUserMobileGetCodeClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onGetCodeClick(v);
    }
}
