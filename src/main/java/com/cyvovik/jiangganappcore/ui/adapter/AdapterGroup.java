/*
 * Lists joined groups by name, filling only the name field of a row_contacts row. The res given to
 * the constructor is passed to ArrayAdapter, while getView always inflates row_contacts itself.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.cusview.BaseViewHolder;
import com.easemob.chat.EMGroup;

import java.util.List;

/**
 * 已加入的群组列表：每行显示群名
 */
public class AdapterGroup extends ArrayAdapter<EMGroup> {

	public AdapterGroup(Context context, int res, List<EMGroup> groups) {
		super(context, res, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_contacts, parent, false);
		}
		((TextView) BaseViewHolder.get(convertView, R.id.name)).setText(getItem(position).getGroupName());
		return convertView;
	}
}
