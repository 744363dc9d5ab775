/*
 * Index bar of A to Z and "#" that moves a ListView to the first row of the touched letter.
 * onTouchEvent maps the finger's height to a letter, and selectLetter finds that letter's row and
 * scrolls or jumps to it. findPosition asks a SectionIndexer adapter for the matching section;
 * otherwise it scans the items by the pinyin initial of their text. setListView must be called
 * first; until then touches do nothing.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.cyvovik.dingbeiappcore.R;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * A-Z字母索引条：按下或滑到一个字母，列表跳到该字母分组的第一行。
 * 适配器实现SectionIndexer时按它的分组找；否则按每行文字首字的拼音首字母找。
 */
public class Sidebar extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private boolean smoothScroll;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.views_sidebar_text));
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp converted to pixels, so the letters follow the user's font scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * @param smoothScroll true时平滑滚动到该行，false时直接跳到该行
	 */
	public void setListView(ListView listView, boolean smoothScroll) {
		this.listView = listView;
		this.smoothScroll = smoothScroll;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The height is split into 27 equal bands. Each letter's baseline sits its descent above
		// the bottom of its band.
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// For example, height 540 and y 100 gives 100 / 540 * 27 = 5, the letter F. The
				// clamp keeps a finger that moves above or below the bar on A or on "#".
				int index = (int) (event.getY() / getHeight() * LETTERS.length);
				index = Math.max(0, Math.min(LETTERS.length - 1, index));
				selectLetter(LETTERS[index]);
				// Returning true on down keeps the move events coming to this view.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				return true;
		}
		return super.onTouchEvent(event);
	}

	private void selectLetter(String letter) {
		if (listView == null || listView.getAdapter() == null) {
			return;
		}
		int position = findPosition(listView.getAdapter(), letter);
		if (position < 0) {
			return;
		}
		if (smoothScroll) {
			listView.smoothScrollToPositionFromTop(position, 0);
		} else {
			listView.setSelection(position);
		}
	}

	private static int findPosition(ListAdapter adapter, String letter) {
		// Sections are matched by their string value, so only sections named like a letter or "#"
		// can be found. No match returns -1, and nothing scrolls.
		if (adapter instanceof SectionIndexer) {
			SectionIndexer indexer = (SectionIndexer) adapter;
			Object[] sections = indexer.getSections();
			for (int i = 0; sections != null && i < sections.length; i++) {
				if (letter.equals(String.valueOf(sections[i]))) {
					return indexer.getPositionForSection(i);
				}
			}
			return -1;
		}
		// Without an indexer, each item's String.valueOf text is checked in order, and the first
		// match wins.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (letter.equals(initial(String.valueOf(adapter.getItem(i))))) {
				return i;
			}
		}
		return -1;
	}

	/** 文字首字的大写拼音首字母，不是字母或汉字时为"#" */
	private static String initial(String text) {
		if (text.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(text.charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		// pinyin4j returns readings with tone numbers, such as "zhang1", which gives "Z". A
		// character with several readings uses the first one. Non-Chinese characters get null,
		// which leads to "#".
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
			return pinyin[0].substring(0, 1).toUpperCase();
		}
		return "#";
	}
}
