/*
 * Lists invitation messages in row_invite_msg rows and lets the user accept the pending ones. Each
 * row shows the sender, or the group name when the message carries a group id, and then the
 * reason. The agree button appears only while status is 0. Accepting calls the Easemob contact
 * manager, then writes status 1 both to InviteMessgeDao and to the in-memory message, and
 * refreshes the list so the button hides.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.chat.bean.InviteMessage;
import com.cyvovik.jiangganappcore.chat.db.InviteMessgeDao;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;

import java.util.List;

/**
 * 申请与通知：每行显示申请人（群邀请时为群名）和申请理由，未同意时有"同意"按钮
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int res, List<InviteMessage> msgs) {
		super(context, res, msgs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_invite_msg, parent, false);
		}
		// msg is final so the click listener below captures this row's message. The listener is
		// replaced on each bind, so a recycled row acts on the message it now shows.
		final InviteMessage msg = getItem(position);
		((TextView) BaseViewHolder.get(convertView, R.id.name)).setText(msg.getGroupId() == null ? msg.getFrom() : msg.getGroupName());
		((TextView) BaseViewHolder.get(convertView, R.id.message)).setText(msg.getReason());
		View agree = BaseViewHolder.get(convertView, R.id.agree);
		agree.setVisibility(msg.getStatus() == 0 ? View.VISIBLE : View.GONE);
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The database and memory are changed only after the accept call returns. If
					// it throws EaseMobException, status stays 0, the button stays visible, and a
					// toast shows the error message.
					EMContactManager.getInstance().acceptInvitation(msg.getFrom());
					ContentValues values = new ContentValues();
					values.put(InviteMessgeDao.COLUMN_NAME_STATUS, 1);
					new InviteMessgeDao(getContext()).updateMessage(msg.getId(), values);
					msg.setStatus(1);
					notifyDataSetChanged();
				} catch (EaseMobException e) {
					Toast.makeText(getContext(), "同意失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
}
