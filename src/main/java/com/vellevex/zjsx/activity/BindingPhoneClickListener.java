/*
 * Adapts BindingPhoneNumberActivity to View.OnClickListener, passing each clicked view on to that
 * activity's handler.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Forwards every click to onChangePhoneClick on the activity captured at creation.
 */
final class BindingPhoneClickListener implements View.OnClickListener {
    private final BindingPhoneNumberActivity activity;

    private BindingPhoneClickListener(BindingPhoneNumberActivity ctx) {
        this.activity = ctx;
    }

    /**
     * Each call returns a new listener for the given activity; nothing is cached or shared.
     */
    public static View.OnClickListener create(BindingPhoneNumberActivity ctx) {
        return new BindingPhoneClickListener(ctx);
    }

    @Override
    public void onClick(View v) {
        activity.onChangePhoneClick(v);
    }
}
