/*
 * Lists the server's public groups by name and opens GroupSimpleDetailActivity for the group that
 * is tapped. The groups are fetched once in onCreate, and the adapter's names are built from that
 * same list in the same order, so a row position indexes directly into groups.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.T;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开群组：点击一个群查看并加入
 */
public class PublicGroupsActivity extends BaseActionBarActivity {
	/**
	 * Starts as an empty list, so if the fetch throws, both groups and the shown names stay empty
	 * and no row exists that could be clicked.
	 */
	private List<EMGroupInfo> groups = new ArrayList<EMGroupInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		setActionBarTitle("公开群组");
		List<String> names = new ArrayList<String>();
		try {
			groups = EMGroupManager.getInstance().getPublicGroupsFromServer();
			for (EMGroupInfo info : groups) {
				names.add(info.getGroupName());
			}
		} catch (EaseMobException e) {
			T.showS(this, getString(R.string.Failed_to_get_group_chat_information) + e.getMessage());
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is valid here because each row name was added from groups, one name per
				// group and in the same order.
				startActivity(new Intent(PublicGroupsActivity.this, GroupSimpleDetailActivity.class)
						.putExtra("groupinfo", groups.get(position)));
			}
		});
	}
}
