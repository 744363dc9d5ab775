/*
 * Serves one full-size ImageView per local image path for a Gallery. The paths come from the
 * static imagesPath array, which callers fill before the gallery shows and which every instance
 * shares. Each bind decodes its image again through BitmapUtils.getLocBitmapAndResize.
 */
package com.cyvovik.jiangganappcore.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cyvovik.jiangganappcore.utils.BitmapUtils;

/**
 * 网页中点开的图片（已下载到本地的路径），一张一页
 */
public class GalleryAdapter extends BaseAdapter {
	/**
	 * Static and shared, so replacing it affects every GalleryAdapter; call notifyDataSetChanged
	 * afterwards to redraw. It starts as an empty array, so getCount returns zero instead of
	 * failing.
	 */
	public static String[] imagesPath = new String[0];
	private Context context;

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return imagesPath.length;
	}

	@Override
	public Object getItem(int position) {
		return imagesPath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// Layout params and scale type are set on every bind, recycled views included, so each
		// page fills the gallery and shows the whole picture centered.
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(BitmapUtils.getLocBitmapAndResize(imagesPath[position], 800));
		return imageView;
	}
}
