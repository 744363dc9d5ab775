/*
 * Reads the default display's metrics once, when constructed, and reports the height in pixels;
 * later changes such as rotation are not seen.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）。
 */
public class ScreenInfo {
	private final DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
