/*
 * Shows one Easemob conversation and sends text into it. The chat type from the intent (default 1)
 * picks the conversation id, either groupId for type 2 or userId otherwise. That id selects the
 * conversation whose messages fill the list. A send builds a text message and sends it through the
 * chat manager. On success it saves a copy through MessageUtils, clears the input and reloads the
 * whole list through refresh().
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.chat.bean.ChatMessage;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;
import com.cyvovik.jiangganappcore.utils.MessageUtils;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UserUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * 聊天页面：单聊（userId）或群聊（chatType为2，groupId），显示会话的消息并发送文字
 */
public class ChatActivity extends BaseActionBarActivity {
	/**
	 * Only this value selects group chat; any other value, including the default 1, is a
	 * one-to-one chat.
	 */
	public static final int CHATTYPE_GROUP = 2;

	private int chatType;
	/** 单聊为对方的用户名，群聊为群id */
	private String toChatUsername;
	/**
	 * Set only for group chat, and null when the group is not known locally; in that case the
	 * saved record has no group fields.
	 */
	private EMGroup group;
	private ListView listView;
	private EditText editText;
	private ArrayAdapter<EMMessage> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatType = getIntent().getIntExtra("chatType", 1);
		View groupDetail = findViewById(R.id.btn_group_detail);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
			group = EMGroupManager.getInstance().getGroup(toChatUsername);
			// The title falls back to the raw id when no name is available.
			setActionBarTitle(group == null ? toChatUsername : group.getGroupName());
			groupDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ChatActivity.this, GroupDetailsActivity.class).putExtra("groupId", toChatUsername));
				}
			});
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			String userName = getIntent().getStringExtra("userName");
			setActionBarTitle(userName == null ? toChatUsername : userName);
			// A one-to-one chat has no group details, so the button is hidden.
			groupDetail.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		// The resource id is 0 because getView inflates its own row layout, so the adapter never
		// uses that id.
		adapter = new ArrayAdapter<EMMessage>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated only when no recycled view is passed in.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_contacts, parent, false);
				}
				EMMessage message = getItem(position);
				UserUtils.setUserById(message.getFrom(), BaseViewHolder.get(convertView, R.id.avatar),
						BaseViewHolder.get(convertView, R.id.name));
				((TextView) BaseViewHolder.get(convertView, R.id.message)).setText(message.getBody().getMessage());
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(editText.getText().toString());
			}
		});
		refresh();
	}

	private void refresh() {
		adapter.clear();
		// Each refresh clears the adapter and reloads every message in the conversation, then
		// scrolls to the last one.
		adapter.addAll(EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages());
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * 发送文字消息，并把聊天记录存到服务器
	 */
	private void sendText(String content) {
		// Whitespace-only input is ignored, but a message that passes the check is sent untrimmed.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			// Only group messages get an explicit chat type; one-to-one messages keep the default.
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setTo(toChatUsername);
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			T.showS(this, "发送失败：" + e.getMessage());
			// Returning before the copy is saved keeps a failed send out of the record and leaves
			// the text in the box for a retry.
			return;
		}
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setMsgType(chatType == CHATTYPE_GROUP ? "groupchat" : "chat");
		chatMessage.setFromUser(message.getFrom());
		chatMessage.setToUser(toChatUsername);
		chatMessage.setTimestamp(String.valueOf(message.getMsgTime()));
		chatMessage.setMsgContent(content);
		chatMessage.setMsgBodyType("txt");
		if (group != null) {
			chatMessage.setGroupId(toChatUsername);
			// Members are joined with commas, for example "a,b,c".
			chatMessage.setGroupMembers(TextUtils.join(",", group.getMembers()));
		}
		MessageUtils.saveMessage(chatMessage);
		editText.setText("");
		refresh();
	}
}
