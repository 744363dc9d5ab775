/*
 * Shows images in a horizontally swiped Gallery whose content comes entirely from GalleryAdapter,
 * which is built with this activity as its context.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.widget.Gallery;

import com.cyvovik.jiangganappcore.ui.adapter.GalleryAdapter;

/**
 * 浏览网页中点开的图片，左右滑动切换
 */
public class ActivityGallry extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Gallery gallery = new Gallery(this);
		gallery.setAdapter(new GalleryAdapter(this));
		setContentView(gallery);
		setActionBarTitle("图片");
	}
}
