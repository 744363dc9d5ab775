// Small working replacement of the material design library's LayoutRipple, a clickable row: an Android RelativeLayout.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {
	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
