/*
 * Drives the runtime-permission flow for CertificateInfoActivity: requestPermissions picks one of
 * three paths, and onPermissionResult handles the system's answer for REQUEST_CODE. Both end by
 * calling back into the activity, either with registerSdks once both permissions are held or with
 * one of the denial messages. The rationale path hands the activity a
 * CertificatePermissionRequest, whose proceed issues the same system request, so every path that
 * asks the user ends in onPermissionResult.
 */
package com.vellevex.zjsx.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * 证书页的运行时权限：有权限就注册分享SDK，否则说明或直接申请（同 WebViewPermissions）
 */
final class CertificateInfoPermissions {
    /**
     * Both permissions are checked and requested as one group, so if either one is missing the
     * group counts as not granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Identifies this request in onPermissionResult; results with any other code fall to the
     * default branch and are ignored.
     */
    private static final int REQUEST_CODE = 5;

    static void requestPermissions(CertificateInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.registerSdks();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            activity.showPermissionRationale(new CertificatePermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onPermissionResult(CertificateInfoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // When the app targets an SDK below M, the current permission state decides
                // instead of grantResults.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
                    activity.showPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.registerSdks();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    activity.showPermissionSettingsTip();
                } else {
                    activity.showPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class CertificatePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity alive; proceed and
         * cancel then do nothing.
         */
        private final WeakReference<CertificateInfoActivity> activityRef;

        private CertificatePermissionRequest(CertificateInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            CertificateInfoActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            CertificateInfoActivity activity = activityRef.get();
            if (activity != null) {
                activity.showPermissionDenied();
            }
        }
    }
}
