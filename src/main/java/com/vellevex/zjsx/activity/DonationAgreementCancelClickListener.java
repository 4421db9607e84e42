/*
 * Routes a click on the agreement cancel control to DonationActivity.dismissAgreementPopup, with
 * the popup captured at creation and the clicked view.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

import com.vellevex.zjsx.customview.DimPopupWindow;

/**
 * Holds only the popup. The click goes to a static method, so this listener keeps no activity
 * reference.
 */
final class DonationAgreementCancelClickListener implements View.OnClickListener {
  private final DimPopupWindow popup;

  private DonationAgreementCancelClickListener(DimPopupWindow popup) {
    this.popup = popup;
  }

  /**
   * Each call makes a new listener tied to the given popup, which is used on every click.
   */
  public static View.OnClickListener create(DimPopupWindow popup) {
    return new DonationAgreementCancelClickListener(popup);
  }

  @Override
  public void onClick(View view) {
    DonationActivity.dismissAgreementPopup(popup, view);
  }
}
