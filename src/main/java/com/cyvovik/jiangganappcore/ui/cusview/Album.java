/*
 * Lets an activity take a photo, open a gallery or image-bucket chooser, and upload the captured
 * or picked media. The static transferAlbum and takePhoto launch the sources through TransferAlbum
 * helpers and keep the camera target in the static mCurrentPhotoFile. The host activity must
 * forward its onActivityResult to an Album instance. That method matches the request code, shows a
 * non-cancelable progress dialog and starts an UploadFileThread with the file, a type tag, the
 * WebView and the dialog.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;
import com.cyvovik.jiangganappcore.ui.activity.ImageBucketChooseActivity;
import com.cyvovik.jiangganappcore.utils.BitmapUtils;
import com.cyvovik.jiangganappcore.utils.SystemSettings;
import com.cyvovik.jiangganappcore.utils.UploadFileThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Album {
	/**
	 * Request codes passed to the launch helpers and matched back in onActivityResult.
	 */
	public final static int CAMERA_WITH_DATA      = 1;         //拍一张照片
	public final static int PHOTO_PICKED_WITH_DATA= 2;         //从图库中选择图片
	public final static int doCropPhoto_WITH_DATA= 3;
	public final static int doRecord_WITH_DATA    = 4;         //录制一段语音
	public final static int video_WITH_DATA       = 5;        //视频
	/**
	 * Static so that the file chosen by the static launchers is still reachable when an instance
	 * handles the camera result.
	 */
	public static  File mCurrentPhotoFile;
	public static List<ImageItem> imgDataList = new ArrayList<ImageItem>();
	/**
	 * A type tag ("camera", "record" or "video") handed to each upload thread.
	 */
	private static String photoType = "";            //照片的来源
	ProgressDialog progress ;
	private WebView webView;
	private String savePath;//生成的照片的存放地址
	private File uploadFile;
	StringBuffer sb = new StringBuffer();
	/**
	 * The WebView is passed to every UploadFileThread started by this instance.
	 */
	public Album(WebView webview){
		this.webView = webview;
	}
	/**
	 * 点此进入相册
	 */
	public static void transferAlbum(final Activity activity){
		// The themed wrapper makes both the dialog and its list rows use the light theme.
		final Context dialogContext = new ContextThemeWrapper(activity, android.R.style.Theme_Light);//先得到构造器
		String cancel = "取消";
		String[] choices;
		choices = new String[3];
		choices[0] = activity.getString(R.string.take_photo);
		choices[1] = activity.getString(R.string.pick_photo);
		choices[2] = activity.getString(R.string.transAlbum);      //相册
		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);  //提示框
		builder.setTitle(R.string.attachToContact);
		// With -1 no row is preselected; any tap dismisses the dialog and then acts on the chosen
		// index.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						switch (which) {
							case 0:
								File takePhotoPath = new File(SystemSettings.getHzflCameraPath());
								mCurrentPhotoFile = new File(takePhotoPath,TransferAlbum.getPhotoFileName());
								TransferAlbum.doTakePhoto(activity,mCurrentPhotoFile, CAMERA_WITH_DATA);
								break;
							case 1:
								// Started with startActivity, not for a result, so its outcome
								// never reaches onActivityResult. It is given a limit of 9 images.
								Intent intent = new Intent(activity,ImageBucketChooseActivity.class);
								intent.putExtra("can_add_image_size", 9);
								activity.startActivity(intent);
								break;
							case 2:
								// The picked image returns through onActivityResult under
								// PHOTO_PICKED_WITH_DATA.
								TransferAlbum.doPickPhotoFromGallery(activity,PHOTO_PICKED_WITH_DATA);
								break;
						}
					}
				});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	     // 调用摄像头拍照

	public static void takePhoto(final Activity activity){
		// Same steps as the first dialog choice, for callers that skip the dialog.
		File takePhotoPath = new File(SystemSettings.getHzflCameraPath());
		mCurrentPhotoFile = new File(takePhotoPath,TransferAlbum.getPhotoFileName());
		TransferAlbum.doTakePhoto(activity,mCurrentPhotoFile, CAMERA_WITH_DATA);
	}

	public void onActivityResult(final int requestCode, final int resultCode,
								 final Intent data , final Activity activity) {		
		switch (requestCode) {
		case CAMERA_WITH_DATA: {  //用摄像头拍照完成后返回
			if(resultCode == Activity.RESULT_OK){
				// The file must exist, because a cancelled or failed capture may leave nothing at
				// the target path.
				if(mCurrentPhotoFile !=null&&mCurrentPhotoFile.exists()){
					progress = ProgressDialog.show(activity,"", "正在上传图片...", true, false);
					// Decodes the capture through BitmapUtils with a size argument of 800. A null
					// result dismisses the dialog without uploading.
					Bitmap photo = BitmapUtils.getLocBitmapAndResize(mCurrentPhotoFile.getAbsolutePath(), 800);//图片进行压缩	
					if(photo!=null){
						uploadFile = mCurrentPhotoFile;
						photoType = "camera";
						try {
							// Re-encodes the decoded bitmap as PNG over the same file, so the
							// upload sends the processed image, not the raw capture.
							uploadFile.createNewFile();
				            FileOutputStream fOut = new FileOutputStream(uploadFile);
				            photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				            fOut.close();
				            //上传到服务器
				            new Thread(new UploadFileThread(uploadFile,photoType,webView,progress)).start();
				        } catch (IOException e) {
				            e.printStackTrace();
				            // On a write failure the dialog is dismissed here because no upload
				            // thread was started.
				            progress.dismiss();
				        }
					}else{
						progress.dismiss();
					}
				}
			}
			break;
		}
		case PHOTO_PICKED_WITH_DATA: {  //从图库中选择完成后返回
			// With no result intent nothing was picked, so no dialog is shown.
			if(data!=null){
				progress = ProgressDialog.show(activity,"", "正在上传图片...", true, false);
				Uri uri = data.getData();		
				// Gallery picks are tagged "camera", the same as camera captures.
				photoType = "camera";
				String path = TransferAlbum.uriTofilePath(uri, activity);
				uploadFile = new File(path);
				new Thread(new UploadFileThread(uploadFile,photoType,webView,progress)).start();
			}
			break;
		}
		case doRecord_WITH_DATA:  //从intent中获取语音文件路径
			// Needs the "recordFilePath" extra. The nested null check repeats this condition, so
			// uploadFile is always set before the thread starts.
			if (data != null && data.getStringExtra("recordFilePath") != null) {
				progress = ProgressDialog.show(activity, "", "正在上传语音...", true, false);
				String recordFilePath = data.getStringExtra("recordFilePath");
				photoType = "record";
				if(recordFilePath != null){
					uploadFile = new File(recordFilePath);
				}
				new Thread(new UploadFileThread(uploadFile,photoType,webView,progress)).start();
			}
			break;
		case video_WITH_DATA:
			// Mirrors the audio case, but reads the "videoFile" extra and uses the tag "video".
			if (data != null && data.getStringExtra("videoFile") != null) {
				progress = ProgressDialog.show(activity, "", "正在上传视频...", true, false);
				String videoFilePath = data.getStringExtra("videoFile");
				photoType = "video";
				if(videoFilePath != null){
					uploadFile = new File(videoFilePath);
				}
				new Thread(new UploadFileThread(uploadFile,photoType,webView,progress)).start();
			}
			break;
		}
	}
}
