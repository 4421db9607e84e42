/*
 * Routes touch events on a view, usually the amount field, to DonationActivity.onAmountFieldTouch.
 */
package com.vellevex.zjsx.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that passes the view and event to DonationActivity.onAmountFieldTouch and
 * returns its answer. Instances come only from create.
 */
final class DonationTouchListener implements View.OnTouchListener {
  private final DonationActivity activity;

  private DonationTouchListener(DonationActivity activity) {
    this.activity = activity;
  }

  public static View.OnTouchListener create(DonationActivity activity) {
    return new DonationTouchListener(activity);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // When the activity returns true, the event counts as consumed and the view's own onTouchEvent
    // is skipped for it.
    return activity.onAmountFieldTouch(view, event);
  }
}
