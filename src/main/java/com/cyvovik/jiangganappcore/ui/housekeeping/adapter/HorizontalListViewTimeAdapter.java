/*
 * Feeds a horizontal list of hour labels from the hour array and highlights the item whose
 * position equals the public selectIndex; every other item is drawn light gray.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;

public class HorizontalListViewTimeAdapter extends BaseAdapter {
	private String[] hour;
	private Context context;
	/**
	 * The default 100 highlights nothing in lists of 100 or fewer; callers set it and then refresh
	 * the list.
	 */
	public int selectIndex = 100;
	// 布局装载器对象
	private LayoutInflater inflater;

	public HorizontalListViewTimeAdapter(Context context, String[] hour) {
		this.context = context;
		this.hour = hour;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return hour.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and the passed convertView is discarded.
		convertView = inflater.inflate(R.layout.house_keep_usually_hour_item, null);
		TextView hour_text = (TextView) convertView.findViewById(R.id.house_keep_usually_hour_item_text);
		hour_text.setText(hour[position]);
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.color.clickYellow);
		} else {
			convertView.setBackgroundResource(R.color.gray_light);
		}
		return convertView;
	}
}
