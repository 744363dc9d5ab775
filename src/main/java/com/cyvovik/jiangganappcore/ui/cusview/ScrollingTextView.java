/*
 * Single-line TextView whose marquee scrolls without needing focus; it has only the XML
 * constructor.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，放不下时不停滚动（不用获得焦点）。
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// Always claiming focus keeps the marquee running, and the repeat limit of -1 repeats it
		// forever.
		return true;
	}
}
