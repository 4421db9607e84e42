/*
 * Reads the device display size and dims or restores an activity's window by setting its alpha.
 */
package com.vellevex.zjsx.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * 屏幕相关
 */
public class ScreenUtils {

    /**
     * Uses the system resources, so this is the whole display's width and not one activity's
     * configuration.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 设置窗口透明度，弹窗时变暗
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        // The alpha applies to the whole window, and a dimmed window stays dim until it is called
        // again with 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
