/*
 * System-level helpers. One applies a translucent, tinted status bar on API 19 and later, one
 * reports whether any network is connected, and one reads a color resource through the application
 * context.
 */
package com.vellevex.zjsx.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.vellevex.zjsx.application.CharityApplication;
import com.vellevex.zjsx.config.AppConstants;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * <p>
 * --------------功能介绍--------------<br/> 系统相关操作
 * </p>
 * 
 * <p>
 * ------------其他说明------------<br/> 要注意判断Android版本哟
 * </p>
 * 
 */
public class SystemUtil {

	/**
	 * Below KitKat the call does nothing. Otherwise statusBarTintEnabled only switches the
	 * translucent-status flag on or off, while the tint color is applied either way.
	 */
	public static final void setStatusBar(Activity activity, boolean statusBarTintEnabled, int colorRes) {
		if (AppConstants.sdkVersion >= Build.VERSION_CODES.KITKAT) {
			Window win = activity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if (statusBarTintEnabled) {
				winParams.flags |= bits;
			} else {
				// Clearing the bit leaves every other window flag untouched.
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
			SystemBarTintManager tintManager = new SystemBarTintManager(activity);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(colorRes);
		}
	}

	/**
	 * Returns true as soon as any listed network reports CONNECTED. It returns false when there is
	 * no connectivity service or no networks.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager conn = (ConnectivityManager) CharityApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean active = false;
		if(conn != null) {
			NetworkInfo net[] = conn.getAllNetworkInfo();
			if(net != null && net.length > 0){
				for (int i = 0; i < net.length; i++){
					if (net[i].getState() == NetworkInfo.State.CONNECTED){
						active = true;
						break;
					}
				}
			}

		}
		return active;
	}

	public static int getColor(int id ) {
		// Resolves the color through the application context's resources, so any activity theme is
		// not applied.
		return CharityApplication.appContext.getResources().getColor(id);
	}
}
