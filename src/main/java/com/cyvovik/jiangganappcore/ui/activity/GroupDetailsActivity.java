/*
 * Shows a group's members in a grid and lets the owner add and remove them. The group is read from
 * the local group manager, and the screen closes with a toast when it is unknown. The owner flag
 * decides whether the cell after the last member opens a contact picker, whose result adds the
 * chosen users. removeMember is static and works through the static instance, so it needs this
 * screen to exist. Both adding and removing end with refresh(), which rereads the members and
 * rebuilds the title and adapter.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.adapter.ContactsInfoAdapter;
import com.cyvovik.jiangganappcore.utils.T;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

/**
 * 群组详情：群成员，群主可以添加和移出成员；群二维码
 */
public class GroupDetailsActivity extends BaseActionBarActivity {
	/**
	 * Gives the static removeMember access to the open screen; set in onCreate.
	 */
	private static GroupDetailsActivity instance;

	private String groupId;
	private EMGroup group;
	private boolean isOwner;
	private List<String> members;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_group_details);
		groupId = getIntent().getStringExtra("groupId");
		group = EMGroupManager.getInstance().getGroup(groupId);
		if (group == null) {
			T.showS(this, getString(R.string.Failed_to_get_group_chat_information));
			finish();
			return;
		}
		// Compares the group owner with the current chat user. The result gates the extra add cell
		// and is passed twice to the adapter.
		isOwner = group.getOwner().equals(EMChatManager.getInstance().getCurrentUser());
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 末尾的"+"：选人后加入群
				if (isOwner && position == members.size()) {
					startActivityForResult(new Intent(GroupDetailsActivity.this, GroupInContactsActivity.class)
							.putExtra("groupId", groupId), 0);
				}
			}
		});
		findViewById(R.id.btn_qr).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GroupDetailsActivity.this, GroupQRImageActivity.class).putExtra("groupid", groupId));
			}
		});
		refresh();
	}

	private void refresh() {
		members = group.getMembers();
		// The title carries the member count, for example "Team(5)".
		setActionBarTitle(group.getGroupName() + "(" + members.size() + ")");
		// A new adapter is built on every refresh, so the grid always matches the members list
		// read just above.
		gridView.setAdapter(new ContactsInfoAdapter(this, members, isOwner, isOwner));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the picker returned OK with data, and expects a string array under
		// "newmembers"; the list refreshes even when adding fails.
		if (resultCode == RESULT_OK && data != null) {
			try {
				EMGroupManager.getInstance().addUsersToGroup(groupId, data.getStringArrayExtra("newmembers"));
			} catch (EaseMobException e) {
				T.showS(this, e.getMessage());
			}
			refresh();
		}
	}

	/**
	 * 群主确认删除第position个成员
	 */
	public static void removeMember(int position) {
		try {
			// position indexes the members list from the most recent refresh, so it must come from
			// the grid currently shown.
			EMGroupManager.getInstance().removeUserFromGroup(instance.groupId, instance.members.get(position));
		} catch (EaseMobException e) {
			T.showS(instance, e.getMessage());
		}
		instance.refresh();
	}
}
