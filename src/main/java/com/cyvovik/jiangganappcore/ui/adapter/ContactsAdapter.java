/*
 * Feeds a contacts list. setNewDate swaps in the list of AppUserInfo, and getView fills each
 * recycled row_contacts row with the avatar and name through UserUtils.setUserInfo. A click on a
 * row opens ActivityUserInfo for that user. Child views are found through BaseViewHolder, which
 * caches them in the row's tag.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.ui.activity.ActivityUserInfo;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人页的好友列表：头像和名字，点击进入该好友的详细资料
 */
public class ContactsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the adapter reports zero rows before any data arrives.
	 */
	private List<AppUserInfo> list = new ArrayList<AppUserInfo>();

	public ContactsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy. The list must not be null, because getCount
	 * calls size() on it.
	 */
	public void setNewDate(List<AppUserInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AppUserInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_contacts, parent, false);
		}
		final AppUserInfo info = list.get(position);
		UserUtils.setUserInfo(info, BaseViewHolder.get(convertView, R.id.avatar),
				BaseViewHolder.get(convertView, R.id.name));
		// The listener is set again on every bind because rows are recycled. The new listener
		// captures this position's info, so a reused row never opens the user it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user id goes under the "username" extra.
				context.startActivity(new Intent(context, ActivityUserInfo.class).putExtra("username", info.getUser_id()));
			}
		});
		return convertView;
	}
}
