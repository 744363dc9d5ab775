/*
 * Binds five WheelViews from an inflated timepicker layout, fills them with number ranges through
 * NumericAdapter, and turns the chosen indexes back into text in getTime. initDateTimePicker must
 * run before getTime. Set screenheight before initDateTimePicker, because init reads it once per
 * wheel. A listener shared by the year and month wheels swaps in a new day adapter, so the day
 * count always matches the selected month.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.view.View;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.cusview.wheel.OnWheelChangedListener;
import com.cyvovik.jiangganappcore.ui.cusview.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日（和时分）滚轮选择器，装在timepicker布局上。月份和Calendar一样从0起；
 * 年或月改变时，日的范围跟着变成该月的天数。
 */
public class WheelMain {
	/**
	 * The year wheel's index 0 is 1900, so a year maps to index year - 1900.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;
	/** 屏幕高度（像素），用来定滚轮文字大小；0时用默认大小 */
	public int screenheight;
	private final boolean hasSelectTime;
	private final WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

	public WheelMain(View view, boolean hasSelectTime) {
		this.hasSelectTime = hasSelectTime;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	/**
	 * @param month 0-11，同Calendar.MONTH
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// Example: year 2024 gives index 124.
		init(wv_year, START_YEAR, END_YEAR, "年", year - START_YEAR);
		// init makes every wheel cyclic; only the year is turned back, so months, days, hours and
		// minutes wrap around while years stop at the ends.
		wv_year.setCyclic(false);
		// Items run 1..12 but the month is 0-based, so it is already the right index: month 1
		// (February) selects the item "2".
		init(wv_month, 1, 12, "月", month);
		// The day is 1-based, so its index is day - 1; the range is that month's length, e.g.
		// February 2024 gives 1..29.
		init(wv_day, 1, daysOf(year, month), "日", day - 1);
		init(wv_hours, 0, 23, "时", h);
		init(wv_mins, 0, 59, "分", m);
		int visibility = hasSelectTime ? View.VISIBLE : View.GONE;
		wv_hours.setVisibility(visibility);
		wv_mins.setVisibility(visibility);
		OnWheelChangedListener dayRange = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month wheel's index is already 0-based, as Calendar expects.
				int days = daysOf(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem());
				wv_day.setAdapter(new NumericAdapter(1, days));
				// setAdapter leaves currentItem alone, so an index past the new month's end is
				// pulled back: day 31 then switching to April (30 days) moves index 30 to 29.
				if (wv_day.getCurrentItem() > days - 1) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(dayRange);
		wv_month.addChangingListener(dayRange);
	}

	private void init(WheelView wheel, int min, int max, String label, int current) {
		wheel.setAdapter(new NumericAdapter(min, max));
		wheel.setCyclic(true);
		wheel.setLabel(label);
		if (screenheight > 0) {
			// Integer division happens first: a height of 1920 gives 19 * 3 = 57 px.
			wheel.setTextSize(screenheight / 100 * 3);
		}
		wheel.setCurrentItem(current);
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields, so the result depends only on year and month.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 选中的时间：yyyy-MM-dd HH:mm，不选时分时为yyyy-MM-dd */
	public String getTime() {
		// Indexes become values again: +1900 for the year, +1 for month and day. Hours and minutes
		// need no shift because their ranges start at 0.
		String date = String.format(Locale.CHINA, "%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
		if (!hasSelectTime) {
			return date;
		}
		return date + String.format(Locale.CHINA, " %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
	}

	/** min到max的整数项 */
	private static class NumericAdapter implements WheelAdapter {
		private final int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// Example: 1..12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public int getMaximumLength() {
			// The number of digits in max sets the wheel width, e.g. 2100 gives 4.
			return String.valueOf(max).length();
		}

		@Override
		public String getItem(int index) {
			// Outside the range this returns null, and WheelView skips null items when drawing.
			return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
		}
	}
}
