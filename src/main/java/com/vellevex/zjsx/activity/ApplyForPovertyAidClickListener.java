/*
 * Turns clicks on a view into calls to ApplyForActivity.onPovertyAidClick, so the screen can wire
 * that handler through a plain OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onPovertyAidClick on the activity captured at creation.
 */
final class ApplyForPovertyAidClickListener implements View.OnClickListener {
    private final ApplyForActivity activity;

    private ApplyForPovertyAidClickListener(ApplyForActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Each call builds a new instance that keeps a strong reference to the given activity.
     */
    public static View.OnClickListener create(ApplyForActivity ctx) {
        return new ApplyForPovertyAidClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onPovertyAidClick(v);
    }
}
