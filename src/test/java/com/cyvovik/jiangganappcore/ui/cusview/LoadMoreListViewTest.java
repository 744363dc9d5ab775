/*
 * Drives LoadMoreListView's scroll callback by hand on a laid-out list of 50 rows and counts its
 * next-page requests. A request must come only when scrolling stops at the last row, and only once
 * until loadComplete ends the current load.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreListViewTest {
	/**
	 * Counts how many times the list has asked for the next page through the callback given to
	 * setInterface.
	 */
	private int loads;

	/**
	 * Measures and lays the list out at 480x400 so it builds its rows and reports real visible
	 * positions. The test calls this again after setSelection so the jump to the last row takes
	 * effect before the idle event.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 400);
	}

	@Test
	public void asksForNextPageOnlyAtEndAndNotWhileLoading() {
		LoadMoreListView list = new LoadMoreListView(RuntimeEnvironment.getApplication());
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			rows.add("第" + i + "条");
		}
		list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
		list.setInterface(() -> loads++);
		layout(list);

		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("stopped at the top", 0, loads);

		list.setSelection(list.getCount() - 1);
		layout(list);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("no second request while loading", 1, loads);

		list.loadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
	}
}
