package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onCommitClick on the activity captured at creation.
 */
final class ChangeUserMobileSecondClickListener implements View.OnClickListener {
    private final ChangeUserMobileInfoActivity activity;

    private ChangeUserMobileSecondClickListener(ChangeUserMobileInfoActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(ChangeUserMobileInfoActivity ctx) {
        return new ChangeUserMobileSecondClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onCommitClick(v);
    }
}
