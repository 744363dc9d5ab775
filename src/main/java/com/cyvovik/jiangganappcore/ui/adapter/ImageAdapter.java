/*
 * Shows a grid of images from a list of image addresses. Each cell is a square ImageView built in
 * code and filled through ImageUtils.setImagePic. The list passed to the constructor is read in
 * place, so later changes to it appear after notifyDataSetChanged.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvovik.jiangganappcore.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 动态里的图片九宫格，每格一张图片（地址）
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> images;

	public ImageAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public String getItem(int position) {
		return images.get(position);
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
			// Cells are 90 dp square, so at density 2.0 a cell is 180 px. Size and crop are set
			// only when a view is created; recycled views keep them.
			int size = (int) (90 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageUtils.setImagePic(imageView, images.get(position), null);
		return imageView;
	}
}
