/*
 * Shows long or short toasts through static helpers, which stay silent when the static isDebug
 * flag is false or the message is null.
 */
package com.cyvovik.jiangganappcore.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 *
 */
public class T {

	private static boolean isDebug = true;// 是否显示Toast

	public static void showL(Context context, String msg) {
		if (isDebug && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

		}
	}

	public static void showS(Context context, String msg) {
		if (isDebug && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
