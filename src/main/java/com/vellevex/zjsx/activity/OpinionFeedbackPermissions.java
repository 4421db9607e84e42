/*
 * Runs the camera and storage permission flow behind photo taking in OpinionFeedbackActivity. When
 * everything is already granted, requestPermissions takes the photo at once. Otherwise it either
 * hands the activity a rationale callback or asks the system under code 2. The system's answer
 * must be passed to handleRequestResult, which then takes the photo, reports denial or calls
 * onNeverAskAgain.
 */
package com.vellevex.zjsx.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OpinionFeedbackPermissions {
  private static final int REQUEST_CAMERA = 2;

  /**
   * The check and the request share this array, so a partial grant counts as failure.
   */
  private static final String[] PERMISSIONS = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

  static void requestPermissions(OpinionFeedbackActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
      activity.takePhoto();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
      activity.onPermissionRationale(new OpinionFeedbackPermissionCallback(activity));
    } else {
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
    }
  }

  static void handleRequestResult(OpinionFeedbackActivity activity, int requestCode,
      int[] grantResults) {
    // Any request code other than 2 is ignored here.
    switch(requestCode) {
      case REQUEST_CAMERA:
        // apps targeting below API 23 are checked against the current permission state
        if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
          activity.onPermissionDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          activity.takePhoto();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
          activity.onNeverAskAgain();
        } else {
          activity.onPermissionDenied();
        }
        break;

    }
  }

  /**
   * Keeps only a weak reference, so a rationale still on screen does not hold the activity; after
   * the activity is collected, proceed and cancel return quietly.
   */
  private static final class OpinionFeedbackPermissionCallback implements PermissionRequest {
    private final WeakReference<OpinionFeedbackActivity> activityRef;

    private OpinionFeedbackPermissionCallback(OpinionFeedbackActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      final OpinionFeedbackActivity activity = activityRef.get();
      if(activity == null) return;
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      final OpinionFeedbackActivity activity = activityRef.get();
      if(activity == null) return;
      activity.onPermissionDenied();
    }
  }
}
