/*
 * Draws a vertical list from a WheelAdapter centred on currentItem and turns vertical drags into
 * item changes. setAdapter, setLabel and setTextSize ask for a new measure. setCurrentItem is the
 * single place that changes currentItem and notifies listeners, both for callers and during touch
 * handling. scrollOffset holds the part of a drag smaller than one item and is cleared on release.
 */
package com.cyvovik.jiangganappcore.ui.cusview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.cusview.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示当前项和上下各两项，上下拖动换项，松手后停在最近的一项。
 * 当前项改变时通知OnWheelChangedListener。
 */
public class WheelView extends View {
	/**
	 * The view is five rows tall; onDraw paints one more row above and below, so rows shifted by
	 * scrollOffset still show at the edges.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label = "";
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Listeners are called synchronously from setCurrentItem, including mid-drag.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Y of the previous touch event, used to get each move's delta.
	 */
	private float lastY;
	/** 拖动中还不够一项的偏移（像素） */
	private float scrollOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setColor(getResources().getColor(R.color.views_wheel_text));
		currentPaint.setColor(getResources().getColor(R.color.views_wheel_current));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		// A 16sp default, converted to pixels.
		setTextSize((int) (16 * getResources().getDisplayMetrics().scaledDensity));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 当前项右边的单位文字，如“年” */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/** 文字大小（像素） */
	public void setTextSize(int size) {
		itemPaint.setTextSize(size);
		currentPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围时：循环滚轮绕回，否则停在两端 */
	public void setCurrentItem(int index) {
		// With no adapter or no items the call is ignored, and currentItem keeps its old value.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Cyclic example with count 12: -1 gives (-1 + 12) % 12 = 11, and 12 gives 0. Non-cyclic
		// clamps -1 to 0 and 12 to 11.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		// Listeners and redraw happen only when the index really changes.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getItemHeight() {
		// Row height is twice the text size, e.g. 48 px text gives 96 px rows.
		return (int) (currentPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width in text-size units is the longest item's digits, plus the label characters, plus
		// one spare; with no adapter, two digits are assumed.
		int length = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 1);
		int width = (int) (currentPaint.getTextSize() * (length + label.length() + 1));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// ascent is negative and descent positive, so this shift puts the text's visual centre on
		// the row centre.
		float textOffset = -(currentPaint.ascent() + currentPaint.descent()) / 2;
		int count = adapter.getItemsCount();
		// i runs from -3 to 3: five visible rows plus one beyond each edge.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// Same wrap formula as setCurrentItem, so neighbours of the first item show the
				// last ones.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// The unit label is drawn only on the centre row.
			if (i == 0 && label.length() > 0) {
				text = text + label;
			}
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollOffset + textOffset,
					i == 0 ? currentPaint : itemPaint);
		}
		// The two lines frame the centre row.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, itemPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, itemPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps a parent such as a scroll container from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// 向下拖一项回到前一项，向上拖一项到后一项
				int steps = (int) (scrollOffset / itemHeight);
				if (steps != 0) {
					setCurrentItem(currentItem - steps);
					scrollOffset -= steps * itemHeight;
				}
				// At either end of a non-cyclic wheel, further drag past the end is thrown away,
				// so the content does not slide beyond the first or last item.
				if (!cyclic && (currentItem == 0 && scrollOffset > 0
						|| currentItem == adapter.getItemsCount() - 1 && scrollOffset < 0)) {
					scrollOffset = 0;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// On release, leftover drag of more than half a row snaps one more step in the
				// drag direction: -60 with 96 px rows moves to the next item.
				if (Math.abs(scrollOffset) > itemHeight / 2f) {
					setCurrentItem(currentItem - (int) Math.signum(scrollOffset));
				}
				scrollOffset = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
