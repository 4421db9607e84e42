/*
 * Lets a view's click reach ChangeUserNameActivity.onCommitClick, with the clicked view as the
 * argument.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onCommitClick on the activity captured at creation.
 */
final class ChangeUserNameClickListener implements View.OnClickListener {
    private final ChangeUserNameActivity activity;

    private ChangeUserNameClickListener(ChangeUserNameActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Each call returns a new listener bound to the given activity, which it keeps while the view
     * holds the listener.
     */
    public static View.OnClickListener create(ChangeUserNameActivity ctx) {
        return new ChangeUserNameClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onCommitClick(v);
    }
}
