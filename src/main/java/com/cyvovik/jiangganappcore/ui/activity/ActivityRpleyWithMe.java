/*
 * Screen for replies to the user; onCreate only calls the base class and sets no layout.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;

/**
 * 回复我的
 */
public class ActivityRpleyWithMe extends BaseActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
