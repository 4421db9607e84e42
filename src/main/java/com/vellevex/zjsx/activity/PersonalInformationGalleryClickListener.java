/*
 * Handles the gallery option of a picture-source dialog on PersonalInformationActivity: each click
 * has the activity open the gallery, then dismisses the dialog.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

/**
 * Captures both the activity and the selector dialog it was built with, so opening the gallery
 * dismisses that same dialog instance, not whichever one is current.
 */
final class PersonalInformationGalleryClickListener implements View.OnClickListener {
    private final PersonalInformationActivity activity;
    private final LoadingDialog itemSelectorView;

    private PersonalInformationGalleryClickListener(
            PersonalInformationActivity ctx,
            LoadingDialog selectorView) {
        this.activity = ctx;
        this.itemSelectorView = selectorView;
    }

    /**
     * Each call returns a new listener tied to the given dialog; build one per dialog shown.
     */
    public static View.OnClickListener create(PersonalInformationActivity ctx, LoadingDialog selectorView) {
        return new PersonalInformationGalleryClickListener(ctx, selectorView);
    }

    @Override
    public void onClick(View v) {
        // The gallery is opened before the dismiss, so it starts while the dialog is still on
        // screen; both steps run on every click.
        activity.openGallery();
        itemSelectorView.dismiss();
    }
}
