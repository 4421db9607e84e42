/*
 * Binds one row's context to a check-change callback. The position, checkBox and id are fixed when
 * create is called. On each check change they are forwarded to
 * OrderConfirmActivity.onPayCheckChanged, followed by the button that changed and its new checked
 * state.
 */
package com.vellevex.zjsx.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class OrderConfirmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final OrderConfirmActivity activity;

  private final int position;

  private final CheckBox checkBox;

  private final int id;

  private OrderConfirmCheckedChangeListener(OrderConfirmActivity activity, int position,
      CheckBox checkBox, int id) {
    this.activity = activity;
    this.position = position;
    this.checkBox = checkBox;
    this.id = id;
  }

  public static CompoundButton.OnCheckedChangeListener create(OrderConfirmActivity activity,
      int position, CheckBox checkBox, int id) {
    return new OrderConfirmCheckedChangeListener(activity, position, checkBox, id);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onPayCheckChanged(position, checkBox, id, buttonView, isChecked);
  }
}
