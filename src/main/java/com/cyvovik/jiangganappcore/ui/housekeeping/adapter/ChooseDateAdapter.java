/*
 * Renders a list of time labels, each with an optional price underneath, and highlights one row.
 * The caller sets the public selectIndex and redraws; any row whose position equals it gets the
 * highlight colour and all others get white.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;

/**
 * 常用日期的Adapter
 */
public class ChooseDateAdapter extends BaseAdapter {
	/**
	 * Sets the row count; a non-null price array must be at least as long.
	 */
	private String[] times;
	private String[] price;
	private Context context;
	/**
	 * The default 100 matches no row in lists of 100 or fewer, so nothing is highlighted until a
	 * caller sets it.
	 */
	public int selectIndex = 100;
	// 布局装载器对象
	private LayoutInflater inflater;

	public ChooseDateAdapter(Context context, String[] times, String[] price) {
		this.context = context;
		this.times = times;
		this.price = price;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return times.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the time or price string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.house_keep_usually_choose_date_item, null);
		TextView times_text = (TextView) convertView.findViewById(R.id.house_keep_usually_times_item_text);
		TextView price_text = (TextView) convertView.findViewById(R.id.house_keep_usually_price_item_text);
		times_text.setText(times[position]);
		// A null price array hides the price text on every row.
		if (price != null) {
			price_text.setText(price[position]);
		}else{
			price_text.setVisibility(View.GONE);
		}
		if (selectIndex == position) {
			convertView.setBackgroundResource(R.color.clickYellow);
		} else {
			convertView.setBackgroundResource(R.color.white);
		}
		return convertView;
	}
}
