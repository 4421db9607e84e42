package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DynamicPublishActivity.onAddPicClick. Build it
 * only through create.
 */
final class DynamicPublishActionClickListener implements View.OnClickListener {
  private final DynamicPublishActivity activity;

  private DynamicPublishActionClickListener(DynamicPublishActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DynamicPublishActivity activity) {
    return new DynamicPublishActionClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onAddPicClick(view);
  }
}
