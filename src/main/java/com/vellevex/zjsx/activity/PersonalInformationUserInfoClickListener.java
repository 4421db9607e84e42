package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to launchForResult; it holds the activity strongly for as long as the view
 * keeps this listener.
 */
final class PersonalInformationUserInfoClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationUserInfoClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationUserInfoClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.launchForResult(268443921);
    }
}
