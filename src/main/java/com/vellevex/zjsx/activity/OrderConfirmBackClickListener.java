package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to OrderConfirmActivity.onWeixinClick. Instances
 * come only from create.
 */
final class OrderConfirmBackClickListener implements View.OnClickListener {
  private final OrderConfirmActivity activity;

  private OrderConfirmBackClickListener(OrderConfirmActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderConfirmActivity activity) {
    return new OrderConfirmBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onWeixinClick(view);
  }
}
