/*
 * Maps a click to PersonalInformationActivity.toggleWechatBinding; the clicked view is not passed
 * on.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to toggleWechatBinding; it holds the activity strongly for as long as the view
 * keeps this listener.
 */
final class PersonalInformationWechatClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationWechatClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Each call returns a new listener bound to the given activity; the same listener toggles the
     * binding on every click.
     */
    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationWechatClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.toggleWechatBinding();
    }
}
