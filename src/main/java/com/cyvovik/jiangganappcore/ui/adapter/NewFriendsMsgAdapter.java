package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.chat.bean.InviteMessage;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;

import java.util.List;

/**
 * 申请与通知：每行显示申请人（群邀请时为群名）和申请理由
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int res, List<InviteMessage> msgs) {
		super(context, res, msgs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_contacts, parent, false);
		}
		InviteMessage msg = getItem(position);
		((TextView) BaseViewHolder.get(convertView, R.id.name)).setText(msg.getGroupId() == null ? msg.getFrom() : msg.getGroupName());
		((TextView) BaseViewHolder.get(convertView, R.id.message)).setText(msg.getReason());
		return convertView;
	}
}
