/*
 * Writes info and error messages to Android's log under one fixed tag, but only while the static
 * enabled flag is true. The log methods are static and do not need the lazily created instance.
 */
package com.vellevex.zjsx.util;

import android.util.Log;

public class Logger {
    private static Logger instance = null;
    private static String tag = "Charity";
    /**
     * Starts as false, so every log call does nothing unless this flag is set to true.
     */
    private static boolean enabled = false;

    public static void logInfo(String logInfo) {
        if (enabled)
            Log.i(tag, logInfo);
    }

    public static void logError(String logInfo) {
        if (enabled)
            Log.e(tag, logInfo);
    }

    /**
     * Synchronized so that concurrent first calls cannot both create an instance.
     */
    private synchronized static void createInstance() {
        if (instance == null) {
            instance = new Logger();
        }
    }

    public static Logger getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }
}
