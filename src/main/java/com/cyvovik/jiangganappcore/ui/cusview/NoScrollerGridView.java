/*
 * GridView that measures every row, so it takes its full height inside a ScrollView or a list row
 * and does not scroll itself.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在ScrollView或列表行里的GridView：按全部行的高度测量，不再自己滚动。
 */
public class NoScrollerGridView extends GridView {

	public NoScrollerGridView(Context context) {
		super(context);
	}

	public NoScrollerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec. AT_MOST with it makes the grid as tall as all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
