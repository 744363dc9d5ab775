// Small working replacement of xUtils' image loader: hands on to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void display(ImageView imageView, String uri) {
		Picasso.with(context).load(uri).into(imageView);
	}
}
