/*
 * Wires the upload-picture control on the feedback screen to its activity through a plain
 * OnClickListener.
 */
package com.vellevex.zjsx.activity;

import android.view.View;

/**
 * Click listener that passes the clicked view to OpinionFeedbackActivity.onUploadPictureClick.
 * Instances come only from create.
 */
final class OpinionFeedbackPictureClickListener implements View.OnClickListener {
  private final OpinionFeedbackActivity activity;

  private OpinionFeedbackPictureClickListener(OpinionFeedbackActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OpinionFeedbackActivity activity) {
    return new OpinionFeedbackPictureClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity decides what the click does, because this class adds no state or checks of its
    // own.
    activity.onUploadPictureClick(view);
  }
}
