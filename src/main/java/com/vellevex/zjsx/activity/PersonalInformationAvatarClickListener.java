package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to launchForResult; it holds the activity strongly for as long as the view
 * keeps this listener.
 */
final class PersonalInformationAvatarClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationAvatarClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationAvatarClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.launchForResult(268443921);
    }
}
