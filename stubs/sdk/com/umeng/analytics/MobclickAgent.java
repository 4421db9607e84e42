package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent (no registry serves it): page statistics are not
 * collected here, so the lifecycle hooks do nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
