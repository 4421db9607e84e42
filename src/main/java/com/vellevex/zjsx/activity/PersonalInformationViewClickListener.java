/*
 * Closes a LoadingDialog from a view click. The dialog is captured at creation, and the clicked
 * view is ignored.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.LoadingDialog;

/**
 * Needs no activity reference; it dismisses the dialog captured at creation.
 */
final class PersonalInformationViewClickListener implements View.OnClickListener {
    private final LoadingDialog itemSelectorView;

    private PersonalInformationViewClickListener(LoadingDialog selectorView) {
        this.itemSelectorView = selectorView;
    }

    /**
     * A null dialog is not rejected here; it would throw at the first click.
     */
    public static View.OnClickListener create(LoadingDialog selectorView) {
        return new PersonalInformationViewClickListener(selectorView);
    }

    @Override
    public void onClick(View v) {
        itemSelectorView.dismiss();
    }
}
