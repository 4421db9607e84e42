package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to toggleWeiboBinding; it holds the activity strongly for as long as the view
 * keeps this listener.
 */
final class PersonalInformationSubmitClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;

    private PersonalInformationSubmitClickListener(PersonalInformationActivity ctx) {
        this.activity = ctx;
    }

    public static View.OnClickListener create(PersonalInformationActivity ctx) {
        return new PersonalInformationSubmitClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.toggleWeiboBinding();
    }
}
