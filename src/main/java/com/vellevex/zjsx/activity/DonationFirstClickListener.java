package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DonationActivity.onAgreementClick. Instances come only from
 * create.
 */
final class DonationFirstClickListener implements View.OnClickListener {
  private final DonationActivity activity;

  private DonationFirstClickListener(DonationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DonationActivity activity) {
    return new DonationFirstClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onAgreementClick(view);
  }
}
