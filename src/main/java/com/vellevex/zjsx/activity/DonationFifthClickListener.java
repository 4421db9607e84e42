package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DonationActivity.onDonateClick. Instances come only from
 * create.
 */
final class DonationFifthClickListener implements View.OnClickListener {
  private final DonationActivity activity;

  private DonationFifthClickListener(DonationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DonationActivity activity) {
    return new DonationFifthClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onDonateClick(view);
  }
}
