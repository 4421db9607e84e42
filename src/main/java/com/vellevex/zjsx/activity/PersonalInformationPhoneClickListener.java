package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to openScreen; it holds the activity strongly for as long as the view
 * keeps this listener.
 */
final class PersonalInformationPhoneClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationPhoneClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationPhoneClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.openScreen(268443667);
    }
}
