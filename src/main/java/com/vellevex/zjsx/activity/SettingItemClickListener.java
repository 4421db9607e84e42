/*
 * Ties a fixed position to SettingActivity.handleClick, so each item's listener reports its own
 * position and the clicked view.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class SettingItemClickListener implements View.OnClickListener {
    private final SettingActivity activity;
    /**
     * Captured at creation and never changed.
     */
    private final int position;

    private SettingItemClickListener(SettingActivity ctx, int position) {
        this.activity = ctx;
        this.position = position;
    }

    public static View.OnClickListener create(SettingActivity ctx, int position) {
        return new SettingItemClickListener(ctx, position);
    }

    @Override
    public void onClick(View v) {
        activity.handleClick(position, v);
    }
}
