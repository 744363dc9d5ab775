/*
 * Wraps Android's Log.d and Log.e behind one static isDebug switch, using a fixed fallback tag
 * when the caller's tag is null or empty.
 */
package com.cyvovik.jiangganappcore.utils;

import android.text.TextUtils;
import android.util.Log;

public class L {
	
	
	
	/**
	 * Static, so setDebug called on any instance switches logging for every caller.
	 */
	private static boolean isDebug = true;

	private static final String utilTag = "C H A N C E ";

	/**
	 * 输出Log.d 信息
	 * @param Tag
	 * @param text
	 */
	public static void d(String Tag,String text) {
		if (isDebug)
		{
			if (TextUtils.isEmpty(Tag))
				Log.d(utilTag,text);
			else
			    Log.d(Tag,text);
		}

	}

	/**
	 * 输出Log.e 信息
	 * @param Tag
	 * @param text
	 */
	public static void e(String Tag,String text) {
		if (isDebug)
		{
			if (TextUtils.isEmpty(Tag)) {
				// Unlike d, e drops null text instead of passing it to Log.
				if (text != null ){
					Log.e(utilTag, text);
				}
			} else if (text != null ){
				Log.e(Tag,text);
			}
		}
	}
	public boolean isDebug() {
		return isDebug;
	}
	public void setDebug(boolean isDebug) {
		L.isDebug = isDebug;
	}
	
}
