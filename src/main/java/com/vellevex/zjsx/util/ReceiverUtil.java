/*
 * Registers a broadcast receiver on an activity for a single action string. The caller must later
 * unregister it from the same activity.
 */
package com.vellevex.zjsx.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * <p>--------------功能介绍--------------<br/>
 *    广播相关处理类
 * </p>
 * 
 */
public class ReceiverUtil {
	public static void registerReceiver(Activity activity,
			BroadcastReceiver receiver, String action) {
		// The filter matches only this one action, with no categories or data.
		IntentFilter filter = new IntentFilter(action);
		activity.registerReceiver(receiver, filter);
	}
}
