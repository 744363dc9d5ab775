/*
 * Sets the title of the general settings screen and adds no content of its own.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;

/**
 * 通用设置
 */
public class ActivityCommSetting extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("通用设置");
	}
}
