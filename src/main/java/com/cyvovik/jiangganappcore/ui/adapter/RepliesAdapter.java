/*
 * Lists the replies to a post, one plain TextView per reply, built in code. setData swaps in the
 * list and redraws. getView picks a display name for the replier and joins it with the optional
 * reply target and the reply text.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.jiangganappcore.bean.expand.AppReplyWithUserInfo;
import com.cyvovik.jiangganappcore.bean.expand.AppReplyWithUserInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的回复列表：每行“回复者：内容”，回复某人时为“回复者 回复 被回复者：内容”
 */
public class RepliesAdapter extends BaseAdapter {
	private Context context;
	private List<AppReplyWithUserInfos> list = new ArrayList<>();

	public RepliesAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<AppReplyWithUserInfos> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AppReplyWithUserInfos getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// Padding is given in pixels and set once, when the view is created.
			textView.setPadding(8, 4, 8, 4);
		}
		AppReplyWithUserInfo reply = list.get(position).appReplyWithUserInfo;
		// Uses nickname when username is null or exactly 11 characters long. For example, a
		// username of length 11 shows the nickname, while a username of length 6 shows itself.
		String name = reply.username == null || reply.username.length() == 11 ? reply.nickname : reply.username;
		// With uName "B" the row reads "A 回复 B：text"; without uName it reads "A：text".
		textView.setText(name + (reply.uName == null ? "" : " 回复 " + reply.uName) + "：" + reply.getReplycontent());
		return textView;
	}
}
