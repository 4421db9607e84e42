/*
 * Wires the WeChat Pay choice on the order confirmation screen to its activity through a plain
 * OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to OrderConfirmActivity.onWeixinClick. Instances
 * come only from create.
 */
final class OrderConfirmWeixinClickListener implements View.OnClickListener {
  private final OrderConfirmActivity activity;

  private OrderConfirmWeixinClickListener(OrderConfirmActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderConfirmActivity activity) {
    return new OrderConfirmWeixinClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity decides what the click does, because this class adds no state or checks of its
    // own.
    activity.onWeixinClick(view);
  }
}
