// Small working replacement of the material design library's ButtonFloat, a round floating button: an Android ImageButton (shows android:src).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonFloat extends ImageButton {
	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
