/*
 * Wraps one SharedPreferences file behind static put and get helpers. init must run first, because
 * it opens the file and creates the shared editor; before that, prefs and editor are null. Every
 * write commits synchronously. Each getter returns a fixed default when the key is missing.
 */
package com.vellevex.zjsx.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 *      SharedPreferences处理类
 * </p>
 *
 */
public class PrefsUtil {
	private static SharedPreferences prefs;
    private static Context context;
    private static String name;
    private static SharedPreferences.Editor editor;

	/**
	 * 初始化SharedPreferences
	 * @param context 上下文
	 * @param name 文件名
	 * @return SharedPreferences 对象
	 */
	public static SharedPreferences init(Context context, String name) {
		try {
            PrefsUtil.context = context;
            PrefsUtil.name = name;
			// Only the first successful init opens a file. Later calls update context and name,
			// but prefs stays bound to the first file.
			if (prefs == null) {
                prefs = PrefsUtil.context.getSharedPreferences(PrefsUtil.name, Context.MODE_PRIVATE);
                editor = prefs.edit();
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		return prefs;
	}

    public static void putInt(String key, int value) {
        // commit writes to disk before returning; its boolean result is discarded.
        editor.putInt(key, value).commit();
    }

    public static int getInt(String key) {
        // A missing key and a stored -1 look the same to the caller.
        return prefs.getInt(key, -1);
    }

    public static void putString(String key, String val) {
        editor.putString(key, val).commit();
    }
    public static String getString(String key) {
        // A missing key returns an empty string, never null.
        return prefs.getString(key, "");
    }

    public static void putBoolean(String key, boolean val) {
        editor.putBoolean(key, val).commit();
    }
    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void remove(String key) {
        editor.remove(key).commit();
    }
}
