/*
 * Shows the name of a group passed as a serialized EMGroupInfo under "groupinfo". The button joins
 * that group by id, closing the screen on success and staying open with the error message on
 * failure.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.T;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 一个群的简要信息，可申请加入
 */
public class GroupSimpleDetailActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simple_details);
		setActionBarTitle("群组信息");
		// The "groupinfo" extra is required; the lines below use it without a null check.
		final EMGroupInfo groupInfo = (EMGroupInfo) getIntent().getSerializableExtra("groupinfo");
		((TextView) findViewById(R.id.name)).setText(groupInfo.getGroupName());
		findViewById(R.id.btn_add_to_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					EMGroupManager.getInstance().joinGroup(groupInfo.getGroupId());
					T.showS(GroupSimpleDetailActivity.this, "已加入群聊");
					finish();
				} catch (EaseMobException e) {
					T.showS(GroupSimpleDetailActivity.this, "加入群聊失败：" + e.getMessage());
				}
			}
		});
	}
}
