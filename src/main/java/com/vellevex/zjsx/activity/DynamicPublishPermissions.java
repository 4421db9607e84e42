package com.vellevex.zjsx.activity;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import e.a.a_2;
import e.a.b_2;

/**
 * Permission flow for DynamicPublishActivity that requests camera and both storage permissions
 * together under one request code.
 */
final class DynamicPublishPermissions {
  /**
   * handleRequestResult acts only on this code. A result with any other request code does nothing.
   */
  private static final int REQUEST_CAMERA = 1;

  private static final String[] PERMISSIONS = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

  static void requestPermissions(DynamicPublishActivity activity) {
    // The first branch calls onCameraPermissionGranted without asking. Only the last branch opens
    // the system permission dialog.
    if (b_2.a((Context) activity, PERMISSIONS)) {
      activity.onCameraPermissionGranted();
    } else if (b_2.a(activity, PERMISSIONS)) {
      activity.showPermissionRationale(new DynamicPublishPermissionCallback(activity));
    } else {
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
    }
  }

  static void handleRequestResult(DynamicPublishActivity activity, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // apps targeting below API 23 are checked against the current permission state
        if (b_2.a(activity) < 23 && !b_2.a((Context) activity, PERMISSIONS)) {
          activity.onPermissionDenied();
        } else if (b_2.a(grantResults)) {
          activity.onCameraPermissionGranted();
        } else if (!b_2.a(activity, PERMISSIONS)) {
          activity.showPermissionSettingHint();
        } else {
          activity.onPermissionDenied();
        }
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep a destroyed activity alive.
   * Both callbacks return early once the activity is collected.
   */
  private static final class DynamicPublishPermissionCallback implements a_2 {
    private final WeakReference<DynamicPublishActivity> activityRef;

    private DynamicPublishPermissionCallback(DynamicPublishActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void a() {
      final DynamicPublishActivity activity = activityRef.get();
      if(activity == null) return;
      ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
    }

    @Override
    public void b() {
      final DynamicPublishActivity activity = activityRef.get();
      if(activity == null) return;
      activity.onPermissionDenied();
    }
  }
}
