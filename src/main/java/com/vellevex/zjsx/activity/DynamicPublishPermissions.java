/*
 * Runs the camera and storage permission flow for DynamicPublishActivity. requestPermissions takes
 * one of three paths. If every permission is already held it reports success at once. If a
 * rationale should be shown, it hands the activity a rationale callback. Otherwise it asks the
 * system under code 1. The system's answer must then be passed to handleRequestResult, which ends
 * in the activity's granted, denied or settings-hint method.
 */
package com.vellevex.zjsx.activity;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DynamicPublishPermissions {
  private static final int REQUEST_CAMERA = 1;

  /**
   * The check and the request both use this one array, so all three permissions must be granted
   * together before the flow counts as a success.
   */
  private static final String[] PERMISSIONS = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

  static void requestPermissions(DynamicPublishActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
      activity.onCameraPermissionGranted();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
      activity.showPermissionRationale(new DynamicPublishPermissionCallback(activity));
    } else {
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
    }
  }

  static void handleRequestResult(DynamicPublishActivity activity, int requestCode,
      int[] grantResults) {
    // Only code 1 is acted on; results that arrive under any other code are ignored.
    switch (requestCode) {
      case REQUEST_CAMERA:
        // apps targeting below API 23 are checked against the current permission state
        if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
          activity.onPermissionDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          activity.onCameraPermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
          activity.showPermissionSettingHint();
        } else {
          activity.onPermissionDenied();
        }
        break;
    }
  }

  /**
   * Holds the activity weakly so that an open rationale does not keep it alive; once the activity
   * has been collected, proceed and cancel simply return.
   */
  private static final class DynamicPublishPermissionCallback implements PermissionRequest {
    private final WeakReference<DynamicPublishActivity> activityRef;

    private DynamicPublishPermissionCallback(DynamicPublishActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      final DynamicPublishActivity activity = activityRef.get();
      if(activity == null) return;
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      final DynamicPublishActivity activity = activityRef.get();
      if(activity == null) return;
      activity.onPermissionDenied();
    }
  }
}
