/*
 * Checks that touching a letter on Sidebar scrolls its ListView to the right row. The adapter can
 * supply sections through SectionIndexer, or give only plain city names that must be matched by
 * their pinyin initial. Each case builds a new list and sidebar, sends one touch-down on a letter
 * band, then lays the list out and reads its first visible row.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SidebarTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Repeats each name 20 times, so group k starts at row 20*k. With three names, the groups
	 * begin at rows 0, 20 and 40.
	 */
	private static List<String> rows(String... names) {
		List<String> rows = new ArrayList<>();
		for (String name : names) {
			for (int i = 0; i < 20; i++) {
				rows.add(name);
			}
		}
		return rows;
	}

	/** Touches the letter at index (of A-Z#, 10px each) and returns the list's first visible row. */
	private int pick(ListAdapter adapter, int letterIndex) {
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		Sidebar sidebar = new Sidebar(context, Robolectric.buildAttributeSet().build());
		sidebar.setListView(list, false);
		sidebar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
		sidebar.layout(0, 0, 30, 270);
		long now = SystemClock.uptimeMillis();
		// A y of letterIndex*10+5 is the middle of that letter's 10px band in the 270px sidebar,
		// which holds the 27 letters A-Z and # at 10px each. For index 2 the y is 25.
		sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 15, letterIndex * 10 + 5, 0));
		// The list is laid out only after the touch, so the selection the sidebar made decides
		// which row comes first.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 300);
		return list.getFirstVisiblePosition();
	}

	private static class IndexedAdapter extends ArrayAdapter<String> implements SectionIndexer {
		IndexedAdapter(Context context, List<String> rows) {
			super(context, android.R.layout.simple_list_item_1, rows);
		}

		public Object[] getSections() {
			return new String[]{"A", "B", "C"};
		}

		/**
		 * Section 2 maps to row 40, the row the first test expects for the third letter.
		 */
		public int getPositionForSection(int section) {
			return section * 20;
		}

		public int getSectionForPosition(int position) {
			return position / 20;
		}
	}

	@Test
	public void letterSelectsFirstRowOfSectionFromSectionIndexer() {
		assertEquals(40, pick(new IndexedAdapter(context, rows("a", "b", "c")), 2));
	}

	@Test
	public void letterSelectsFirstRowWhosePinyinStartsWithIt() {
		List<String> cities = rows("安庆", "北京", "成都");
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cities);
		// Letter index 1 is B, and the second group of names starts at row 20. Index 25 is Z,
		// which matches no name, so the list stays at row 0.
		assertEquals(20, pick(adapter, 1));
		assertEquals("no city under Z: list stays", 0, pick(adapter, 25));
	}
}
