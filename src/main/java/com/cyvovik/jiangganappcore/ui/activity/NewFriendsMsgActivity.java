/*
 * Shows the stored invite messages in a list and marks the new-friends contact as read. onCreate
 * loads the messages from InviteMessgeDao, binds them to the adapter, sets that contact's unread
 * count to 0, and broadcasts "notifyMain". The static adapter lets other code refresh the list
 * through update().
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.chat.Constant;
import com.cyvovik.jiangganappcore.chat.bean.InviteMessage;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.InviteMessgeDao;
import com.cyvovik.jiangganappcore.ui.adapter.NewFriendsMsgAdapter;

import java.util.List;

/**
 * 申请与通知页面
 */
public class NewFriendsMsgActivity extends BaseActionBarActivity {
	private ListView listView;

	/**
	 * Static, so update() can reach the adapter of the most recently created screen without an
	 * instance.
	 */
	private static NewFriendsMsgAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		setActionBarTitle("申请与通知");
		listView = (ListView) findViewById(R.id.list);
		List<InviteMessage> msgs = new InviteMessgeDao(this).getMessagesList(null);
		adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);
		// The contact entry may be absent, so it is looked up and checked before its count is
		// reset.
		if (App.getContactList().get(Constant.NEW_FRIENDS_USERNAME) != null) {
			User userItem = App.getContactList().get(Constant.NEW_FRIENDS_USERNAME);
			userItem.setUnreadMsgCount(0);
		}
		Intent intent = new Intent();
		// Sent after the unread count is cleared, so anything that handles "notifyMain" sees the
		// new count.
		intent.setAction("notifyMain");
		sendBroadcast(intent);
	}
	
	/**
	 * Precondition: onCreate must have run first, because the adapter is null until then and this
	 * call would throw.
	 */
	public static void update(){
	    adapter.notifyDataSetChanged();
	}

	@Override
	public void back(View view) {
		finish();
	}
}
