/*
 * Wires the Alipay choice on the donation screen to its activity through a plain OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DonationActivity.onAlipayClick. Instances come only from
 * create.
 */
final class DonationAlipayClickListener implements View.OnClickListener {
  private final DonationActivity activity;

  private DonationAlipayClickListener(DonationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DonationActivity activity) {
    return new DonationAlipayClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity decides what the click does, because this class adds no state or checks of its
    // own.
    activity.onAlipayClick(view);
  }
}
