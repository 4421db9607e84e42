/*
 * Runs the camera and external-storage permission flow for PersonalInformationActivity under
 * request code 3. requestPermissions calls onCameraPermissionGranted at once, shows a rationale
 * with a callback, or asks the system. The activity must forward its permission result to
 * onPermissionsResult, which maps the outcome to a grant, a denial or a settings hint. If the user
 * proceeds past the rationale, the callback repeats the same system request.
 */
package com.vellevex.zjsx.activity;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PersonalInformationPermissions {
    /**
     * Granting is all or nothing: hasSelfPermissions and verifyPermissions require every entry of
     * this array.
     */
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    static void requestPermissions(PersonalInformationActivity ctx) {
        if (PermissionUtils.hasSelfPermissions(ctx, PERMISSIONS)) {
            ctx.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(ctx, PERMISSIONS)) {
            ctx.showPermissionRationale(new PersonalInformationPermissionCallback(ctx));
        } else {
            // Code 3 must match the case in onPermissionsResult; any other code falls to default
            // and the result is dropped.
            ActivityCompat.requestPermissions(ctx, PERMISSIONS, 3);
        }
    }

    static void onPermissionsResult(PersonalInformationActivity ctx, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // For apps targeting below API 23, grantResults is not relied on; the permissions
                // actually held are rechecked instead.
                if (PermissionUtils.getTargetSdkVersion(ctx) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(ctx, PERMISSIONS)) {
                    ctx.onPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    ctx.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(ctx, PERMISSIONS)) {
                    // Denied, and no rationale is due, so another request would not show a prompt;
                    // the user is pointed to settings instead.
                    ctx.showPermissionSettingsHint();
                } else {
                    ctx.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class PersonalInformationPermissionCallback implements PermissionRequest {
        /**
         * Weak, so a pending rationale does not keep a finished activity alive; once it is
         * collected, both proceed() and cancel() do nothing.
         */
        private final WeakReference<PersonalInformationActivity> activityRef;

        private PersonalInformationPermissionCallback(PersonalInformationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            PersonalInformationActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 3);
            }
        }

        @Override
        public void cancel() {
            PersonalInformationActivity activity = activityRef.get();
            if (activity != null) {
                activity.onPermissionDenied();
            }
        }
    }
}
