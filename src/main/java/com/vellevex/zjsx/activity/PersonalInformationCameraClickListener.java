/*
 * Handles the camera option of a picture-source dialog on PersonalInformationActivity: each click
 * asks the activity for camera permission, then dismisses the dialog.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

/**
 * Captures both the activity and the selector dialog it was built with, so the camera request
 * dismisses that same dialog instance, not whichever one is current.
 */
final class PersonalInformationCameraClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;
    private final LoadingDialog itemSelectorView;

    private PersonalInformationCameraClickListener(
            PersonalInformationActivity ctx,
            LoadingDialog selectorView) {
        this.activity = ctx;
        this.itemSelectorView = selectorView;
    }

    /**
     * Each call returns a new listener tied to the given dialog; build one per dialog shown.
     */
    public static View.OnClickListener create(PersonalInformationActivity ctx, LoadingDialog selectorView) {
        return new PersonalInformationCameraClickListener(ctx, selectorView);
    }

    @Override
    public void onClick(View v) {
        // The permission request starts before the dismiss, so it begins while the dialog is still
        // on screen; both steps run on every click.
        activity.requestCameraPermission();
        itemSelectorView.dismiss();
    }
}
