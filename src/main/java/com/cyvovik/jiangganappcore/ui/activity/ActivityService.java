/*
 * Shows the service template screen: onCreate sets the layout and the action bar title, then looks
 * up the tv_data text view.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;

public class ActivityService extends BaseActionBarActivity {
	private TextView tv_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		setActionBarTitle("服务模板");
		initView();
	}

	private void initView() {
		tv_data = (TextView) findViewById(R.id.tv_data);
	}

}
