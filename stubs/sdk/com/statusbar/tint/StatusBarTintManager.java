package com.statusbar.tint;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for the status-bar tint library, which no registry serves: it tints the status bar of
 * the given activity with a colour resource (the system's own status-bar colour on API 21+).
 */
public class StatusBarTintManager {

    private final Activity activity;
    private boolean tintEnabled;

    public StatusBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        if (tintEnabled && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
