/*
 * Runs once per process before any activity starts. It stores the application context and screen
 * density in static fields and sets up preferences, Fresco image loading and FileDownloader. The
 * remaining static fields carry login and payment values from one screen to another.
 */
package com.vellevex.zjsx.application;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.vellevex.zjsx.util.PrefsUtil;

/**
 * 全局Application：保存全局变量，初始化偏好设置、图片加载和文件下载
 */
public class CharityApplication extends Application {

    public static Context appContext;
    public static int density;
    /** 微信登录得到的openid */
    public static String openId;
    /** 微信支付的来源：1 善举捐赠，2 商品订单 */
    public static int payKind;
    /** 微信支付时保存的订单号、封面、描述和标题 */
    public static String payOrderNumber;
    public static String payAvatar;
    public static String payDescription;
    public static String payItemTitle;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The cast drops the fraction, so a density of 2.625 becomes 2 and 1.5 becomes 1.
        density = (int) getResources().getDisplayMetrics().density;
        PrefsUtil.init(this, "charity");
        Fresco.initialize(this);
        FileDownloader.setup(this);
    }
}
