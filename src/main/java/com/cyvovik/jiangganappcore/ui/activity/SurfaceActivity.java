/*
 * Plays the video file whose path comes in the "videoPath" extra. It uses a full-screen VideoView
 * with the standard media controls and starts playback at once.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放视频文件（extra "videoPath"）
 */
public class SurfaceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
		videoView.start();
	}
}
