/*
 * Wires the finish control on the publish screen to its activity through a plain OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DynamicPublishActivity.onFinishClick. Instances
 * come only from create.
 */
final class DynamicPublishFinishClickListener implements View.OnClickListener {
  private final DynamicPublishActivity activity;

  private DynamicPublishFinishClickListener(DynamicPublishActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DynamicPublishActivity activity) {
    return new DynamicPublishFinishClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity decides what the click does, because this class adds no state or checks of its
    // own.
    activity.onFinishClick(view);
  }
}
