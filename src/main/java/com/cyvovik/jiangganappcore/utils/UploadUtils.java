/*
 * Bitmaps are JPEG-compressed on the calling thread, then each upload runs on its own new thread
 * through UploadUtil.upload, and finish hands the result back by posting to the main looper.
 */
package com.cyvovik.jiangganappcore.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 后台上传图片或文件（经 UploadUtil），在主线程关闭进度框并把服务器的回答（JSON）交给监听者；
 * 失败时交给它空串。
 */
public class UploadUtils {

    /**
     * Receives the server's answer on the main thread, or an empty string after an IOException.
     */
    public interface UploadCompeletListener {
        void onUploadCompelet(String json);
    }

    /**
     * 压缩后上传
     */
    public static void upload(Bitmap bitmap, UploadCompeletListener listener, String url, ProgressDialog progress) {
        // Quality 80 trades detail for size; uploadOriginal uses 100 and shows no progress dialog.
        uploadBitmap(bitmap, 80, listener, url, progress);
    }

    /**
     * 原图上传
     */
    public static void uploadOriginal(Bitmap bitmap, UploadCompeletListener listener, String url) {
        uploadBitmap(bitmap, 100, listener, url, null);
    }

    public static void fileUploadByPath(final String path, final UploadCompeletListener listener, final String url,
                                        final ProgressDialog progress) {
        new Thread() {
            @Override
            public void run() {
                String json = "";
                try {
                    // A missing path surfaces as a FileNotFoundException, an IOException, so the
                    // listener gets "".
                    json = UploadUtil.upload(url, new File(path));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish(json, listener, progress);
            }
        }.start();
    }

    private static void uploadBitmap(Bitmap bitmap, int quality, final UploadCompeletListener listener, final String url,
                                     final ProgressDialog progress) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compression happens before the thread starts, so the bitmap is read on the caller's
        // thread and only the bytes cross threads.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        final byte[] data = bytes.toByteArray();
        new Thread() {
            @Override
            public void run() {
                String json = "";
                try {
                    // The file name is the current time in milliseconds plus .jpg.
                    json = UploadUtil.upload(url, System.currentTimeMillis() + ".jpg", new ByteArrayInputStream(data));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish(json, listener, progress);
            }
        }.start();
    }

    private static void finish(final String json, final UploadCompeletListener listener, final ProgressDialog progress) {
        // Dismissing the dialog and running the listener must happen on the UI thread, hence the
        // post; the listener must not be null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                }
                listener.onUploadCompelet(json);
            }
        });
    }
}
