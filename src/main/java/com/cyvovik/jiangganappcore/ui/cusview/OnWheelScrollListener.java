package com.cyvovik.jiangganappcore.ui.cusview;

import com.cyvovik.jiangganappcore.ui.cusview.wheel.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel view scolling is started.
 * <p>The onScrollingFinished() method is called when wheel view scrolling is finished.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
