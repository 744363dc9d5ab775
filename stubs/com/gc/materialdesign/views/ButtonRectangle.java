// Small working replacement of the material design library's ButtonRectangle, a raised rectangular button: an Android Button (shows android:text).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {
	public ButtonRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
