package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to toggleQqBinding; it holds the activity strongly for as long as the view keeps
 * this listener.
 */
final class PersonalInformationNameClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationNameClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationNameClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.toggleQqBinding();
    }
}
