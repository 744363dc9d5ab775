/*
 * Turns picked or captured photos into entries of an upload picture adapter and, when an upload
 * URL is given, sends each one to the server through UploadUtils. Both onActivityResult and
 * listToAdapter pass each file path to setPicToView, which decodes the file, saves a copy to the
 * media store to get a content Uri, adds that Uri to the adapter and starts the upload. The object
 * passed in is cast to Context for all media work and to UploadCompeletListener for upload
 * replies, so it must be both.
 */
package com.cyvovik.jiangganappcore.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvovik.jiangganappcore.ui.adapter.UpLoadPicAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumMoreUtils {
    private Object object;
    private UpLoadPicAdapter adapter;
    private String uploadFileUrl;
    private ProgressDialog progressDialog;
    private static final String IMAGE_FILE_NAME = "aishangfuyang_temp.jpg";

    public AlbumMoreUtils(Object object, UpLoadPicAdapter adapter,String uploadFileUrl,ProgressDialog progressDialog){
        this.object = object;
        this.adapter = adapter;
        this.uploadFileUrl = uploadFileUrl;
        this.progressDialog = progressDialog;
    }
    /**
     * With this constructor uploadFileUrl stays null, so photos are only added to the adapter and
     * nothing is uploaded or shown in a dialog.
     */
    public AlbumMoreUtils(Object object, UpLoadPicAdapter adapter){
        this.object = object;
        this.adapter = adapter;
    }

    public UpLoadPicAdapter onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each call builds a new dialog bound to object, replacing any dialog given to the
        // constructor.
        progressDialog = new ProgressDialog((Context)object);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 0:
                    if (data != null) {
                        List<String> mDataList = new ArrayList<>();

                        // The picker returns its chosen paths as a serializable list under
                        // "albumList"; if that extra is missing the list stays empty and nothing
                        // is added.
                        List<String> incomingDataList = (List<String>) data.getSerializableExtra("albumList");
                        if (incomingDataList != null) {
                            mDataList = incomingDataList;
                        }
                        for (String photoStr : mDataList) {
                            if (uploadFileUrl != null) {
                                progressDialog.show();
                            }
                            // The loop sits inside the outer try, so a path that fails to decode
                            // stops the remaining paths from being added.
                            adapter = setPicToView(photoStr);
                        }
                    }
                    break;
                // 如果是调用相机拍照时
                case 1:
                    // The photo is read from this fixed path in the external storage root, so
                    // every capture shares one file.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    // 上传文件到服务器；取消拍照时不用上次留下的照片
                    if (temp != null && resultCode == Activity.RESULT_OK) {
                        adapter = setPicToView(temp.getAbsolutePath());
                    }
                    break;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return adapter;
    }

    public UpLoadPicAdapter listToAdapter(List<String> incomingDataList){
        progressDialog = new ProgressDialog((Context)object);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setCanceledOnTouchOutside(false);
        if (incomingDataList != null && incomingDataList.size()>0) {
            for (String photoStr : incomingDataList) {
                if (uploadFileUrl != null) {
                    progressDialog.show();
                }
                // Catching per path here, unlike in onActivityResult, lets the other paths still
                // be added when one fails.
                try {
                    adapter = setPicToView(photoStr);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return adapter;

    }
    private UpLoadPicAdapter setPicToView(String phontoPath) throws FileNotFoundException, IOException {

        Uri uri = Uri.fromFile(new File(phontoPath));
        if (uri != null) {
            ContentResolver resolver = ((Context) object).getContentResolver();
            Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, uri);
            // insertImage writes a new gallery entry for each picture, and the Uri it yields is
            // the key that the adapter lists and that the upload reply is stored under.
            final Uri shown = getUriFromBitmap(bm);
            if (bm != null && uploadFileUrl != null) {
                // 上传的回答记在图片下；图片已删掉的，回答不再交给页面
                UploadUtils.upload(bm, new UploadUtils.UploadCompeletListener() {
                    @Override
                    public void onUploadCompelet(String json) {
                        if (adapter.list.contains(shown)) {
                            adapter.uploaded.put(shown, json);
                            ((UploadUtils.UploadCompeletListener) object).onUploadCompelet(json);
                        }
                    }
                }, this.uploadFileUrl,progressDialog);
            }
            // The picture is added to the adapter whether or not an upload was started.
            adapter.setMore(shown);
        }
        return adapter;
    }

    /**
     * Description:把bitmap转换成Uri
     */
    private Uri getUriFromBitmap(Bitmap bitmap) {
        Uri uri = Uri.parse(android.provider.MediaStore.Images.Media.insertImage(((Context) object).getContentResolver(), bitmap, null, null));
        return uri;
    }

}
