/*
 * Records a video with the system camera app into a new .mp4 file, named by the current time in
 * milliseconds, under SystemSettings.getHzflVideoPath(). It then returns that file's absolute path
 * in the "videoFile" extra with result code 5.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cyvovik.jiangganappcore.utils.SystemSettings;

import java.io.File;

/**
 * 录一段视频（系统相机），把文件路径放在 "videoFile" 里返回，结果码5
 */
public class VideoActivity extends Activity {
	private File videoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoFile = new File(SystemSettings.getHzflVideoPath(), System.currentTimeMillis() + ".mp4");
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is set only when the capture succeeded and the file really exists; otherwise
		// nothing is set, and the caller gets the default cancelled result.
		if (resultCode == RESULT_OK && videoFile.exists()) {
			setResult(5, new Intent().putExtra("videoFile", videoFile.getAbsolutePath()));
		}
		finish();
	}
}
