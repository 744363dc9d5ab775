/*
 * Creates a chat group in two steps. The save button checks that the name is not blank and opens
 * GroupInContactsActivity to pick members. The returned member list is then used to create a
 * public or private group through EMGroupManager, depending on the checkbox. On success the screen
 * returns RESULT_OK and closes; if creation fails it stays open with the fields intact, so the
 * user can try again.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.T;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 新建群组：填写群名和简介，选人后创建
 */
public class NewGroupActivity extends BaseActionBarActivity {
	private EditText groupNameEditText;
	private EditText introductionEditText;
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		setActionBarTitle("新建群组");
		groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
		introductionEditText = (EditText) findViewById(R.id.edit_group_introduction);
		checkBox = (CheckBox) findViewById(R.id.cb_public);
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed, so a name made only of spaces is rejected; the same trim is
				// applied to the name that is finally sent.
				if (groupNameEditText.getText().toString().trim().length() == 0) {
					T.showS(NewGroupActivity.this, "群组名称不能为空");
				} else {
					// 选择群成员
					startActivityForResult(new Intent(NewGroupActivity.this, GroupInContactsActivity.class), 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no data, leaves the form as it was and creates
		// nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String groupName = groupNameEditText.getText().toString().trim();
		// The introduction is sent exactly as typed, untrimmed, and may be empty.
		String desc = introductionEditText.getText().toString();
		// Member ids come from the picker's "newmembers" extra.
		String[] members = data.getStringArrayExtra("newmembers");
		try {
			if (checkBox.isChecked()) {
				EMGroupManager.getInstance().createPublicGroup(groupName, desc, members);
			} else {
				EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members);
			}
			setResult(RESULT_OK);
			finish();
		} catch (EaseMobException e) {
			T.showS(this, "创建群组失败：" + e.getMessage());
		}
	}
}
