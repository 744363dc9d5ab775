/*
 * Feeds a horizontal list of days, showing a weekday over a date on each item. The item whose
 * position equals the public selectIndex gets the highlight colour, and the others get light gray.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;

public class HorizontalListViewDateAdapter extends BaseAdapter {
	private String[] weekday;
	/**
	 * Drives getCount, so weekday must hold at least as many entries or getView goes out of
	 * bounds.
	 */
	private String[] date;
	private Context context;
	/**
	 * The default 100 leaves every item unhighlighted until the caller sets an index and redraws.
	 */
	public int selectIndex = 100;
	// 布局装载器对象
	private LayoutInflater inflater;

	public HorizontalListViewDateAdapter(Context context, String[] weekday,
			String[] date) {
		this.context = context;
		this.weekday = weekday;
		this.date = date;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return date.length;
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
		// Inflated anew for every item, so convertView is never reused.
		convertView = inflater.inflate(R.layout.house_keep_usually_date_item, null);
		TextView weekday_text = (TextView) convertView.findViewById(R.id.house_keep_usually_weekday_item_text);
		TextView date_text = (TextView) convertView.findViewById(R.id.house_keep_usually_date_item_text);
		weekday_text.setText(weekday[position]);
		date_text.setText(date[position]);
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.color.clickYellow);
		} else {
			convertView.setBackgroundResource(R.color.gray_light);
		}
		return convertView;
	}
}
