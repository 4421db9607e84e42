/*
 * Drives the external-storage permission flow for SettingActivity under request code 4 and ends in
 * startDownload once both permissions are held. requestPermissions starts it, and the activity
 * must forward its permission result to onPermissionsResult. The rationale callback holds the
 * activity weakly and either repeats or abandons the same request.
 */
package com.vellevex.zjsx.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SettingPermissions {
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void requestPermissions(SettingActivity ctx) {
        if (PermissionUtils.hasSelfPermissions(ctx, PERMISSIONS)) {
            ctx.startDownload();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(ctx, PERMISSIONS)) {
            ctx.showPermissionRationale(new SettingPermissionCallback(ctx));
        } else {
            // Request code 4 has to match the case below; other codes fall to default and are
            // dropped.
            ActivityCompat.requestPermissions(ctx, PERMISSIONS, 4);
        }
    }

    static void onPermissionsResult(SettingActivity ctx, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // For apps targeting below API 23, the grant array is not trusted, so the held
                // permissions are checked directly.
                if (PermissionUtils.getTargetSdkVersion(ctx) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(ctx, PERMISSIONS)) {
                    ctx.onPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    ctx.startDownload();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(ctx, PERMISSIONS)) {
                    // Denied, and no rationale is due, so another request would not prompt; the
                    // user is sent toward settings.
                    ctx.showPermissionSettingsHint();
                } else {
                    ctx.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class SettingPermissionCallback implements PermissionRequest {
        /**
         * Weak, so a rationale left pending does not keep the activity alive; once it is
         * collected, both methods do nothing.
         */
        private final WeakReference<SettingActivity> activityRef;

        private SettingPermissionCallback(SettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SettingActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 4);
            }
        }

        @Override
        public void cancel() {
            SettingActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPermissionDenied();
            }
        }
    }
}
