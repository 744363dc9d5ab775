/*
 * Plays a given audio file using the recording screen's layout. Callers set the static audioFile
 * before starting the screen. Taps on the play image move the state from "recordfinish" to
 * "isplaying" through playAmrRecord, then to "playfinish" through stopPlay, and a further tap
 * plays the file again from the start. The cancel and confirm buttons set no result, and onDestroy
 * stops any playback still running.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;

import java.io.File;

/**
 * Plays the file in the static audioFile using the recording layout. It starts in "recordfinish",
 * so the first tap plays, and both cancel and confirm close the screen, which stops the playback.
 */
public class PlayRecordActivity extends Activity implements View.OnClickListener {

    private Chronometer ct_record_time = null;

    /**
     * Starting in "recordfinish" reuses the recorder's "ready to play" branch. This screen never
     * records.
     */
    private String state = "recordfinish";

    private ImageView playimgview;

    private Button cancelButton;
    private Button confirmButton;
    private TextView recourdtime;
    int recourdsecond = 0;
    /**
     * Never played itself: the first playAmrRecord replaces it before any stop or release.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Read again on each play. If it is null, the exception is caught inside playAmrRecord, so the
     * icon changes but the state stays "recordfinish".
     */
    public static File audioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordactivity);
        initRecordView();
    }

    @Override
    protected void onDestroy() {
        // Cancel, confirm and back all close the screen while the file may still be playing.
        if (state.equals("isplaying")) {
            stopPlay();
        }
        super.onDestroy();
    }

    public void initRecordView() {

        ct_record_time = (Chronometer) findViewById(R.id.record_tiem_view);
        // With no recording step, the first prompt asks the user to play.
        ct_record_time.setText("点击播放");
        playimgview = (ImageView) findViewById(R.id.playimgview);
        playimgview.setImageResource(R.drawable.playrecord);
        playimgview.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.playimgview:
                // "recordfinish" and "playfinish" both start playback from the beginning of the
                // file.
                if (state.equals("recordfinish")) {
                    playimgview.setImageResource(R.drawable.stoprecord);
                    playAmrRecord();
                } else if (state.equals("isplaying")) {
                    playimgview.setImageResource(R.drawable.playrecord);
                    stopPlay();
                } else if (state.equals("playfinish")) {
                    playimgview.setImageResource(R.drawable.stoprecord);
                    playAmrRecord();
                }
                break;
            case R.id.cancelButton:
                // Closing is enough: onDestroy stops playback that is still running.
                finish();
                break;
            case R.id.confirmButton:
                finish();
                break;
            default:
                break;
        }
    }

    public boolean playAmrRecord() {

        try {
            // A fresh player is created because stopPlay releases the previous one and sets the
            // field to null.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(audioFile.getAbsolutePath());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            state = "isplaying";
            // Visual feedback to the user

            ct_record_time.setBase(SystemClock.elapsedRealtime());
            ct_record_time.start();


            // Natural completion goes through stopPlay, so the icon and the state reset the same
            // way as for a manual stop.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Needs a player that has been started, so it is called only in "isplaying" or from the
     * completion callback. Unlike the recorder screen, it keeps the chronometer text instead of
     * restoring the prompt.
     */
    public boolean stopPlay() {
        playimgview.setImageResource(R.drawable.playrecord);
        mMediaPlayer.stop();
        state = "playfinish";
        mMediaPlayer.release();
        mMediaPlayer = null;

        ct_record_time.setBase(SystemClock.elapsedRealtime());
        ct_record_time.stop();

        return false;
    }

}
