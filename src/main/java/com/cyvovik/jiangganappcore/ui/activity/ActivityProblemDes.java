/*
 * Shows a problem-description screen whose single button opens ActivityNomalProblem; this screen
 * keeps no state and stays on the back stack beneath the one it opens.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvovik.dingbeiappcore.R;

public class ActivityProblemDes extends BaseActionBarActivity {
	private Button problem_handle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_des);
		problem_handle = (Button) findViewById(R.id.problem_handle);
		problem_handle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转常见问题处理界面
				Intent intent_problem = new Intent(ActivityProblemDes.this, ActivityNomalProblem.class);
				startActivity(intent_problem);
			}
		});
	}
}
