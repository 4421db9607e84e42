package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DonationActivity.onAnonymousClick. Instances come only from
 * create.
 */
final class DonationSecondClickListener implements View.OnClickListener {
  private final DonationActivity activity;

  private DonationSecondClickListener(DonationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DonationActivity activity) {
    return new DonationSecondClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onAnonymousClick(view);
  }
}
