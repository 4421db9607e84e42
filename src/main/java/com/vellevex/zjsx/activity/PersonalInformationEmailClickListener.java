package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to toggleWechatBinding; it holds the activity strongly for as long as the view
 * keeps this listener.
 */
final class PersonalInformationEmailClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationEmailClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationEmailClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.toggleWechatBinding();
    }
}
