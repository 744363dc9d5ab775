// Small working replacement of the material design library's ButtonFlat, a flat button: an Android Button (shows android:text).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {
	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
