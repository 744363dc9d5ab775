/*
 * Starts the system camera and gallery through startActivityForResult and maps a gallery result
 * Uri back to a file path. The caller gets each result in its own onActivityResult under the
 * request code it passed in.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调用相机拍照、从系统图库选图，以及图库地址到文件路径的转换
 */
public class TransferAlbum {

	/** 以拍照时间命名的照片文件名 */
	public static String getPhotoFileName() {
		// The name has one-second precision, so two calls within the same second give the same
		// name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}

	/** 拍照，照片存到给定的文件 */
	public static void doTakePhoto(Activity activity, File photoFile, int requestCode) {
		// The camera app writes straight into photoFile, so its folder must exist first; mkdirs
		// just returns false when the folder is already there.
		photoFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从系统图库选一张图片 */
	public static void doPickPhotoFromGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 图库返回的地址对应的文件路径，file地址直接取其路径 */
	public static String uriTofilePath(Uri uri, Activity activity) {
		// A file Uri already carries the path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Content Uris are resolved by reading the DATA column of the first row; path stays null
		// when the cursor is null or has no rows.
		Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
