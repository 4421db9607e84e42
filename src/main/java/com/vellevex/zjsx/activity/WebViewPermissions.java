/*
 * Gates WebViewActivity.initSdks behind the phone-state and external-storage write permissions,
 * using request code 5. requestPermissions runs initSdks when both are held; otherwise it shows a
 * rationale or asks the system. The activity must forward results to onPermissionsResult, which
 * leads to initSdks, onPhonePermissionDenied or showPermissionSettingsTip.
 */
package com.vellevex.zjsx.activity;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class WebViewPermissions {
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestPermissions(WebViewActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.initSdks();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            activity.requestPhonePermission(new WebViewPermissionCallback(activity));
        } else {
            // Code 5 must equal the case in onPermissionsResult for the answer to be handled.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 5);
        }
    }

    static void onPermissionsResult(WebViewActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // 23 is API level M; for apps targeting an older level, held permissions are
                // rechecked directly instead of reading grantResults.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
                    activity.onPhonePermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.initSdks();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                    // Denied, and no rationale is due, so a new request would not show a prompt;
                    // the settings tip is shown instead.
                    activity.showPermissionSettingsTip();
                } else {
                    activity.onPhonePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class WebViewPermissionCallback implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not retain the activity; once it is collected,
         * proceed and cancel do nothing.
         */
        private final WeakReference<WebViewActivity> activityRef;

        private WebViewPermissionCallback(WebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 5);
            }
        }

        @Override
        public void cancel() {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPhonePermissionDenied();
            }
        }
    }
}
