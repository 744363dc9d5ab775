/*
 * Builds every adapter row as a view during measure, lays the rows out left to right, and scrolls
 * with scrollTo driven by a GestureDetector. setAdapter and data-set changes drop all children, so
 * the next onMeasure rebuilds them from the adapter. clamp keeps scrollX between 0 and the content
 * width minus the view width, both while dragging and after layout.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各行从左到右排成一排，左右拖动滚动，点一行交给OnItemClickListener。
 * notifyDataSetChanged后重新取各行。行数少（日期、时段、部门路径），所以不复用行视图。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final GestureDetector gestureDetector;
	/**
	 * Both callbacks throw away the current rows and trigger a rebuild.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which moves the content left
				// by raising scrollX.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The tap's x becomes content coordinates by adding scrollX. Child index equals
				// adapter position because rows are added in order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter also scrolls back to the start.
		scrollTo(0, 0);
		reset();
	}

	private void reset() {
		// The in-layout removal avoids a layout request of its own; requestLayout then leads to
		// onMeasure, which rebuilds the rows.
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rows are built only when there are none, so repeated measure passes keep the same views.
		if (getChildCount() == 0 && adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// A row with no layout params gets wrap_content in both directions.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				// Index -1 appends. The last argument suppresses a layout request, since this runs
				// inside measure.
				addViewInLayout(child, -1, params, true);
			}
		}
		int padding = getPaddingTop() + getPaddingBottom();
		// An exact height is passed on to rows minus padding; otherwise rows choose their own
		// height.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - padding, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unspecified, so each row takes its natural width.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width is always the given spec size; the height is the tallest row plus padding,
		// resolved against the spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(maxHeight + padding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Clamped again after layout, e.g. when the rows became narrower than before.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int clamp(int x) {
		// Example: last row right edge 900, no right padding, width 600 gives max 300. Content
		// narrower than the view gives a negative max, and the result is 0.
		int max = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + getPaddingRight() - getWidth();
		return Math.max(0, Math.min(max, x));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		// Every touch goes to the detector and is consumed here, so rows never receive touch
		// events themselves.
		return true;
	}
}
