/*
 * Holds app-wide values computed once when the class loads: the running SDK level and two folders
 * under the external storage root, one for update packages and one for downloads.
 */
package com.vellevex.zjsx.config;

import android.os.Build;
import android.os.Environment;

/**
 * 全局常量
 */
public class AppConstants {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /** 启动时检查到的新版本安装包的保存目录 */
    public static final String apkDir = Environment.getExternalStorageDirectory().getPath() + "/zjsx/apk/";
    /** 设置里手动更新的下载目录 */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/zjsx/download/";
}
