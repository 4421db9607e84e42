/*
 * Static helpers that read app metadata through a Context or the application's static context: a
 * string resource, the app label, and the version name and code. trimLeadingSlash strips one
 * leading path separator. The version getters never throw; they return a fallback value instead.
 */
package com.vellevex.zjsx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vellevex.zjsx.application.CharityApplication;

/**
 * <p>
 * --------------功能介绍--------------<br/> App信息相关的类
 * </p>
 * 
 */
public class AppInfoUtil {
    public static String getStringById(int id) {
        return CharityApplication.appContext.getResources().getString(id);
    }

    /**
     * 获取应用名
     * @param ctx Context
     * @return app名
     */
    public static String getAppName(Context ctx) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = ctx.getPackageManager();
            // The package name is fixed here rather than taken from ctx, so the label always comes
            // from this package's ApplicationInfo.
            ai = pm.getApplicationInfo("com.vellevex.zjsx", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(ai);
    }

    public static String getVersionName() {
        String versionName;
        try {
            versionName = CharityApplication.appContext.getPackageManager().getPackageInfo(CharityApplication.appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.logInfo("获取版本号失败");
            // Callers get an empty string rather than null when package info cannot be read.
            versionName = "";
        }
        return versionName;
    }

    public static int getVersionCode() {
        int versionCode;
        try {
            versionCode = CharityApplication.appContext.getPackageManager().getPackageInfo(CharityApplication.appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger.logInfo("获取版本号失败");
            // -1 marks a failed lookup, because a real versionCode is a positive integer.
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * path must not be null. Only one separator is removed, so "//a" becomes "/a" and "\\b"
     * becomes "b".
     */
    public static String trimLeadingSlash(String path) {
        if (path.startsWith("/") || path.startsWith("\\")) {
           return path.substring(1, path.length());
        } else {
            return path;
        }
    }
}
