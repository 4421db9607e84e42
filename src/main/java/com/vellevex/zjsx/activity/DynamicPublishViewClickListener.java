package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DynamicPublishActivity.onFinishClick. Instances
 * come only from create.
 */
final class DynamicPublishViewClickListener implements View.OnClickListener {
  private final DynamicPublishActivity activity;

  private DynamicPublishViewClickListener(DynamicPublishActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DynamicPublishActivity activity) {
    return new DynamicPublishViewClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onFinishClick(view);
  }
}
