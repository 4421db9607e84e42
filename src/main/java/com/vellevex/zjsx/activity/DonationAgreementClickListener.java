/*
 * Wires the agreement control on the donation screen to its activity through a plain
 * OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DonationActivity.onAgreementClick. Instances come only from
 * create.
 */
final class DonationAgreementClickListener implements View.OnClickListener {
  private final DonationActivity activity;

  private DonationAgreementClickListener(DonationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DonationActivity activity) {
    return new DonationAgreementClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity decides what the click does, because this class adds no state or checks of its
    // own.
    activity.onAgreementClick(view);
  }
}
