/*
 * Loads images into ImageViews with Picasso and maps remote image URLs to file paths under the
 * PathUtil image directory. The three setImagePic overloads and setUserIcon all skip an empty
 * source, use defaultCallback when none is given and show a fallback drawable on error.
 * setUserIcon also shows its fallback while loading.
 */
package com.cyvovik.jiangganappcore.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageUtils {

	/**
	 * 加载网络图片
	 * 
	 * @param imageView
	 *            图片控件
	 * @param uri
	 *            地址
	 * @param callback
	 *            回调对象，可为空
	 */
	public static void setImagePic(ImageView imageView, Uri uri, Callback callback) {
		// A null uri loads nothing, so the view keeps whatever it showed before.
		if (uri != null) {
			// 判断是否已经有回调对象，没有的话使用默认的
			Callback useingCallback = callback != null ? callback
					: defaultCallback();
			Picasso.with(App.getInstance()).load(uri).error(R.drawable.ic_empty)
					.into(imageView, useingCallback);
		}
	}

	public static void setImagePic(ImageView imageView, String address, Callback callback) {
		if (address != null && !address.equals("")) {
			// 判断是否已经有回调对象，没有的话使用默认的
			Callback useingCallback = callback != null ? callback
					: defaultCallback();
			Picasso.with(App.getInstance()).load(address).error(
                    R.drawable.ic_empty).into(imageView, useingCallback);
		}
	}

    public static void setUserIcon(ImageView imageView, String address, Callback callback) {
        if (address != null && !address.equals("")) {
            // 判断是否已经有回调对象，没有的话使用默认的
            Callback useingCallback = callback != null ? callback
                    : defaultCallback();
            Picasso.with(App.getInstance()).load(address).placeholder(
                    R.drawable.defalut_icon).error(
                    R.drawable.defalut_icon).into(imageView, useingCallback);
        }
    }

	public static void setImagePic(ImageView imageView, int address, Callback callback) {
		// Resource id 0 is treated as no image.
		if (address != 0) {
			// 判断是否已经有回调对象，没有的话使用默认的
			Callback useingCallback = callback != null ? callback
					: defaultCallback();
			Picasso.with(App.getInstance()).load(address).error(
                    R.drawable.ic_empty).into(imageView, useingCallback);
		}
	}


	/**
	 * 默认的回调对象
	 * 
	 * @return
	 */
	public static Callback defaultCallback() {
		// An empty callback, so that into() always gets a non-null listener.
		return new Callback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError() {
			}
		};
	}

	/**
	 * 根据自己的高清链接获取对应的本地SD卡路径
	 * 
	 * @param remoteUrl
	 * @return
	 */
	public static String getImagePath(String remoteUrl) {
		String imageName = remoteUrl
				.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
	}

	/**
	 * 获取略缩图的本地SD卡路径
	 * 
	 * @param thumbRemoteUrl
	 * @return
	 */
	public static String getThumbnailImagePath(String thumbRemoteUrl) {
		// The th prefix keeps a thumbnail apart from the full image with the same name: b.jpg is
		// stored as thb.jpg.
		String thumbImageName = thumbRemoteUrl.substring(
				thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/"
				+ "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
	}
}
