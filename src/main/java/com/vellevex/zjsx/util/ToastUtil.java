/*
 * Shows toasts through the application context. showToast and showMessage reuse one shared short
 * toast, so a new message replaces the text on screen instead of queuing behind the old one.
 * showLongToast builds a fresh toast each time, and cancelToast cannot reach it.
 */
package com.vellevex.zjsx.util;

import android.widget.Toast;

import com.vellevex.zjsx.application.CharityApplication;

/**
 * <p>--------------功能介绍--------------<br/>
 *    Toast提示工具，全局只保留一个Toast
 * </p>
 *
 */
public class ToastUtil {
	public static ToastUtil instance;

	/**
	 * Created on the first short toast and reused by every later one.
	 */
	public static Toast toast = null;

	public static void showToast(CharSequence msg) {
		if (toast == null) {
			toast = Toast.makeText(CharityApplication.appContext, msg, Toast.LENGTH_SHORT);
		} else {
			// setText on a toast that is already showing updates it in place; show() below keeps
			// it on screen.
			toast.setText(msg);
		}
		toast.show();
	}
	public static void showMessage(CharSequence msg) {
		if (toast == null) {
			toast = Toast.makeText(CharityApplication.appContext, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	public static void showLongToast(CharSequence msg) {
		// This toast is never stored, so it always queues and cannot be cancelled here.
		Toast.makeText(CharityApplication.appContext, msg, Toast.LENGTH_LONG).show();
	}
	public static void cancelToast() {
		if (toast != null) {
			// Cancels only the shared short toast.
			toast.cancel();
		}
	}

	synchronized private static void createInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
	}

	public static ToastUtil getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

}
