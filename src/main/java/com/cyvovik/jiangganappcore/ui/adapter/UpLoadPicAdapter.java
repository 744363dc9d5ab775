/*
 * Holds the picked images for an upload grid. setMore appends a Uri and redraws; clear empties
 * both the Uri list and the uploaded map; getView loads each Uri into a square ImageView with
 * Picasso. Callers read and write the public fields directly, and uploaded pairs each Uri with the
 * server's answer for it.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已选择（并上传）的图片
 */
public class UpLoadPicAdapter extends BaseAdapter {

	public Context context;
	public List<Uri> list = new ArrayList<Uri>();
	/** 每张图片上传后服务器的回答 */
	public Map<Uri, String> uploaded = new HashMap<Uri, String>();

	public UpLoadPicAdapter(Context context) {
		this.context = context;
	}

	/** 加一张图片 */
	public void setMore(Uri uri) {
		// Duplicates stay in the list, but the uploaded map keeps only one answer per Uri.
		list.add(uri);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		// Clearing the map together with the list leaves no answer behind for an image that is no
		// longer shown.
		uploaded.clear();
		notifyDataSetChanged();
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
			imageView = new ImageView(context);
			// Cells are 80 dp square: 80 px at density 1.0 and 240 px at 3.0. Size and crop are
			// set only for new views.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Picasso.with(context).load(list.get(position)).into(imageView);
		return imageView;
	}
}
