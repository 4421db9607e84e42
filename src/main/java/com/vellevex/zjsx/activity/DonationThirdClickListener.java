package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DonationActivity.onWeixinClick. Instances come only from
 * create.
 */
final class DonationThirdClickListener implements View.OnClickListener {
  private final DonationActivity activity;

  private DonationThirdClickListener(DonationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DonationActivity activity) {
    return new DonationThirdClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onWeixinClick(view);
  }
}
