/*
 * Routes a click to onSubmitClick on the OpinionFeedbackActivity captured by create, passing the
 * clicked view through; the listener keeps no other state.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

final class OpinionFeedbackSubmitClickListener implements View.OnClickListener {
  private final OpinionFeedbackActivity activity;

  private OpinionFeedbackSubmitClickListener(OpinionFeedbackActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OpinionFeedbackActivity activity) {
    return new OpinionFeedbackSubmitClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSubmitClick(view);
  }
}
