/*
 * Inflates the time picker layout, binds WheelMain to it and checks that getTime formats the
 * wheels as year-month-day hour:minute. It also checks that the day wheel's range follows the
 * chosen year and month. Touch events sent to a WheelView simulate the user dragging it.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.cusview.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelMainTest {

	/**
	 * Sends down, move and up with the same timestamp. A negative dy moves the wheel to later
	 * items.
	 */
	private static void drag(View wheel, float dy) {
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
	}

	@Test
	public void pickedDateComesBackAsTimeAndDayFollowsMonthLength() {
		View picker = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
		WheelMain wheelMain = new WheelMain(picker, true);
		wheelMain.initDateTimePicker(2024, 1, 27, 9, 5); // month as Calendar.MONTH: February
		assertEquals("2024-02-27 09:05", wheelMain.getTime());

		WheelView day = (WheelView) picker.findViewById(R.id.day);
		// Takes one item's height as twice 16sp in pixels. A drag of -1.6 items moves day 27 to
		// 29, which is allowed because February 2024 has 29 days.
		float itemHeight = 2 * 16 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
		drag(day, -1.6f * itemHeight); // one item while moving, the rest rounds up on release
		assertEquals("2024-02-29 09:05", wheelMain.getTime());

		WheelView year = (WheelView) picker.findViewById(R.id.year);
		// One year back is 2023, whose February has 28 days, so the chosen day 29 must come back
		// as 28.
		year.setCurrentItem(year.getCurrentItem() - 1);
		assertEquals("2023-02-28 09:05", wheelMain.getTime());
	}
}
