package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to showHeadPortraitDialog; it holds the activity strongly, so the activity stays
 * reachable while the view keeps this listener.
 */
final class PersonalInformationInputClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationInputClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationInputClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.showHeadPortraitDialog();
    }
}
