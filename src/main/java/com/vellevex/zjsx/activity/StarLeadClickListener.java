package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onBackClick on the activity captured at creation.
 */
final class StarLeadClickListener implements View.OnClickListener {
    private final StarLeadActivity activity;

    private StarLeadClickListener(StarLeadActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(StarLeadActivity ctx) {
        return new StarLeadClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
