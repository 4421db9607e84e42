/*
 * Routes a click to onBackClick on the MineIntegrationActivity captured by create; the listener
 * holds no state besides that activity and passes the clicked view through.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class MineIntegrationClickListener implements View.OnClickListener {
  private final MineIntegrationActivity activity;

  private MineIntegrationClickListener(MineIntegrationActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MineIntegrationActivity activity) {
    return new MineIntegrationClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
