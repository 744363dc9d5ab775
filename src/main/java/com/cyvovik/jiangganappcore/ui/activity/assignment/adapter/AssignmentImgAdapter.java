/*
 * Shows a list of image addresses as fixed-size square thumbnails loaded with Picasso. Each
 * address is first converted by VolleyConnection.toServer, and new cells are created only when
 * there is no recycled view.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.VolleyConnection;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 任务附件图片（网络地址）
 */
public class AssignmentImgAdapter extends BaseAdapter {

	private List<String> list;

	public AssignmentImgAdapter(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(parent.getContext());
			// Converts 80 density-independent units to pixels; for example, at density 2.0 each
			// cell is 160 by 160 pixels.
			int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Loading is requested on every bind, recycled views included, so Picasso replaces the
		// view's earlier request and shows the placeholder until the new image arrives.
		Picasso.with(parent.getContext()).load(VolleyConnection.toServer(list.get(position)))
				.placeholder(R.drawable.defalut_icon).into(imageView);
		return imageView;
	}
}
