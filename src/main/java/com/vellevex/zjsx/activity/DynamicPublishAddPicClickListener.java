/*
 * Wires the add-picture control on the publish screen to its activity through a plain
 * OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to DynamicPublishActivity.onAddPicClick. Build it
 * only through create.
 */
final class DynamicPublishAddPicClickListener implements View.OnClickListener {
  private final DynamicPublishActivity activity;

  private DynamicPublishAddPicClickListener(DynamicPublishActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DynamicPublishActivity activity) {
    return new DynamicPublishAddPicClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity decides what the click does, because this class adds no state or checks of its
    // own.
    activity.onAddPicClick(view);
  }
}
