/*
 * Lets a view's click reach ChangeUserMobileInfoActivity.onCommitClick, passing the clicked view
 * through unchanged.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onCommitClick on the activity captured at creation.
 */
final class ChangeUserMobileCommitClickListener implements View.OnClickListener {
    private final ChangeUserMobileInfoActivity activity;

    private ChangeUserMobileCommitClickListener(ChangeUserMobileInfoActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Each call returns a new listener bound to the given activity, which it keeps while the view
     * holds the listener.
     */
    public static View.OnClickListener create(ChangeUserMobileInfoActivity ctx) {
        return new ChangeUserMobileCommitClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onCommitClick(v);
    }
}
