/*
 * Loads image files into Bitmaps, scales them to a given width and writes them back as PNG.
 * getLocBitmapAndResize chains the read and the resize, and failures while loading or saving are
 * printed rather than thrown.
 */
package com.cyvovik.jiangganappcore.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class BitmapUtils {
	/**
	 * 将图片转换成Bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// Reads the whole file into memory and decodes it; any exception, including a missing
		// file, ends in a null result.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			if (fis != null) {
				byte[] data = readStream(fis);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				fis.close();
			} else {
				throw new RuntimeException("stream is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, and closes the stream itself
	 * before returning the bytes.
	 */
	public static byte[] readStream(FileInputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 将图片转换成Bitmap对象，并按指定长度进行缩放处理
	 * 
	 * 
	 * @param url
	 * @param length
	 * @return
	 */
	public static Bitmap getLocBitmapAndResize(String url, int length) {
		Bitmap bitmap = getLoacalBitmap(url);
		return bitmap == null ? null : resizeBitmap(bitmap, length);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int length) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The target width is length and the height keeps the aspect ratio, truncated to an int:
		// an 800x600 image with length 400 gives temp 0.75, h 300 and a scale of 0.5 on both axes,
		// ending at 400x300.
		float temp = (float) height / (float) width;
		int h = (int) (length * temp);
		float w = length;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float scaleWidth = w / bitmapWidth;
		float scaleHeight = (float) h / bitmapHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The input bitmap is recycled below unless it is returned, so callers must not use it after this returns.
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
				bitmapHeight, matrix, true);
		// 清除原bitmap
		if (resizeBmp != bitmap) {
			bitmap.recycle();
		}
		// 建议主动进行垃圾回收
		System.gc();
		return resizeBmp;
	}

	public static void savaBitmap(Bitmap bmp, String url) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(url);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
