/*
 * Binds album picks to item_image_grid cells. Each cell loads the item's picture from a local file
 * and shows or hides the selected mark according to isSelected. The caller's ImageItem list is
 * read in place, so toggling isSelected and then calling notifyDataSetChanged redraws the marks.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;
import com.cyvovik.jiangganappcore.utils.ImageUtils;

import java.io.File;
import java.util.List;

/**
 * 相册图片选择的网格：图片和它的选中标记
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> dataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageItem item = dataList.get(position);
		// The thumbnail is used when present. At least one of the two paths must be non-null,
		// because new File(null) throws NullPointerException.
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.sourcePath;
		ImageUtils.setImagePic((ImageView) convertView.findViewById(R.id.image), Uri.fromFile(new File(path)), null);
		// Visibility is set both ways on every bind, so a recycled cell never keeps the mark of an
		// item it showed before.
		convertView.findViewById(R.id.selected_tag).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
