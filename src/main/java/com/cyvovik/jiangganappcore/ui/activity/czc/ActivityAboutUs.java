/*
 * Shows the about text from the string resources in a plain TextView, padded by 32 pixels on every
 * side, under the title "关于我们".
 */
package com.cyvovik.jiangganappcore.ui.activity.czc;

import android.os.Bundle;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;

/**
 * 关于我们
 */
public class ActivityAboutUs extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv_about = new TextView(this);
		tv_about.setPadding(32, 32, 32, 32);
		tv_about.setText(R.string.setting_about_text);
		setContentView(tv_about);
		setActionBarTitle("关于我们");
	}
}
