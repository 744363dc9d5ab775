/*
 * Converts between dip and pixels using the display density of the App instance.
 */
package com.cyvovik.jiangganappcore.utils;

import com.cyvovik.jiangganappcore.App;

public class ScreenTools {
	/**
	 * dip转像素
	 * @param dip
	 * @return
	 */
	public static int DipToPixels(int dip)  {
	    final float SCALE = App.getInstance().getResources().getDisplayMetrics().density;
	    float valueDips = dip;
	    // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 15 dip gives
	    // 22.5 + 0.5 = 23.
	    int valuePixels = (int) (valueDips * SCALE + 0.5f);
	    return valuePixels;
	}
	/**
	 * 像素转dip
	 * @param Pixels
	 * @return
	 */
	public static float PixelsToDip(int Pixels)  {
	    final float SCALE = App.getInstance().getResources().getDisplayMetrics().density;
	    // No rounding is done, so a fractional dip value comes back.
	    float dips = Pixels / SCALE ;
	    return dips;
	}

}
