/*
 * Records audio with ExtAudioRecorder into a temporary .wav file, lets the user play it back with
 * MediaPlayer, and returns the file path to the caller. Control runs through the string state: ""
 * → start → "isrecording" → stopRecord → "recordfinish" → playAmrRecord → "isplaying" → stopPlay →
 * "playfinish", and the next tap plays again. Cancel returns the state to "", and the next tap
 * records again to the same newAudioFile path. Confirm sets result code 4 with the path under
 * "recordFilePath". onDestroy stops whatever is still running, based on the state.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.ExtAudioRecorder;
import com.cyvovik.jiangganappcore.utils.SystemSettings;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.TimeUtils;

import java.io.File;
import java.io.IOException;

public class MediaRecordActivity extends Activity implements View.OnClickListener {

    /**
     * Shows both the elapsed time and the prompt texts "点击录音" and "点击播放".
     */
    private Chronometer ct_record_time = null;

    private boolean isRecording = false;



    private boolean isPlaying = false;

    /**
     * Holds one of "", "isrecording", "recordfinish", "isplaying" or "playfinish". onClick and
     * onDestroy branch on this exact text, and a tap in any other state does nothing.
     */
    private String state = "";

    private ImageView playimgview;

    private Button cancelButton;
    private Button confirmButton;
    private File audioFile;
    private File newAudioFile;
    /**
     * Static, so the value is shared by every instance of this screen. Only timing and timing1
     * change it.
     */
    private static int voiceLength;
    private TextView recourdtime;
    int recourdsecond = 0;
    private Handler handler = new Handler();
    private Runnable runnable;

    ExtAudioRecorder extAudioRecorder;

    /**
     * Replaced by a new player on each playAmrRecord, and set to null by stopPlay after release.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private MediaRecorder mRecorder = new MediaRecorder();



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordactivity);


        initRecordView();
        try {
            // Only newAudioFile is given to the recorder, and its path is the one returned on
            // confirm. Without it nothing can be recorded, so the screen closes.
            audioFile = File.createTempFile("recording", ".pcm",
                    new File(SystemSettings.getHzflRecordPath()));
            // createTempFile inserts a generated part between the prefix and the suffix. It throws
            // IOException when the record directory does not exist or cannot be written.
            newAudioFile = File.createTempFile("newrecording", ".wav",
                    new File(SystemSettings.getHzflRecordPath()));
        }catch (IOException e){
            e.printStackTrace();
            T.showS(getApplicationContext(), "无法创建录音文件");
            // finish() does not end onCreate early; the screen closes after the method returns.
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Leaving the screen ends a recording or playback still running and releases it.
        if (state.equals("isrecording")) {
            stopRecord();
        } else if (state.equals("isplaying")) {
            stopPlay();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.playimgview:
                // An empty state means nothing has been recorded yet, so the tap starts recording
                // and shows the stop icon.
                if(state.equals("")){
                    playimgview.setImageResource(R.drawable.stoprecord);
                    start();
                }else if(state.equals("isrecording")){
                    playimgview.setImageResource(R.drawable.playrecord);
                    cancelButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                   // Cancel and confirm appear only once a recording has ended.
                   stopRecord();
                }else if(state.equals("recordfinish")){
                    playimgview.setImageResource(R.drawable.stoprecord);
                    playAmrRecord();
                }else if(state.equals("isplaying")){
                    playimgview.setImageResource(R.drawable.playrecord);
                    stopPlay();
                }else if(state.equals("playfinish")){
                    playimgview.setImageResource(R.drawable.stoprecord);
                    playAmrRecord();
                }
                break;
            case R.id.cancelButton:
                // During playback, stopPlay ends the sound and the buttons stay visible. In the
                // other states the buttons are hidden. Either way, the state is then reset to ""
                // and overrides the "playfinish" set by stopPlay.
                if (state.equals("isplaying")){
                    stopPlay();
                }else {
                    cancelButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                }
                playimgview.setImageResource(R.drawable.startrecord);
                state = "";
                ct_record_time.setText("点击录音");
                break;
            case R.id.confirmButton:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("recordFilePath", newAudioFile.getAbsolutePath());
                // The caller receives code 4 and reads the path from "recordFilePath". The intent
                // only carries data back here and does not start MainActivity.
                setResult(4,intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    public void initRecordView() {

        ct_record_time = (Chronometer) findViewById(R.id.record_tiem_view);
        ct_record_time.setText("点击录音");
        playimgview = (ImageView) findViewById(R.id.playimgview);
        playimgview.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);


    }

    /**
     * Creates a recorder on each call and must set the output file before prepare and start. The
     * return value is always false.
     */
    public boolean start() {
         extAudioRecorder = ExtAudioRecorder.getInstanse(false);
        extAudioRecorder.setOutputFile(newAudioFile.getAbsolutePath());
        extAudioRecorder.prepare();
        extAudioRecorder.start();


        state = "isrecording";

        // Visual feedback to the user

        ct_record_time.setBase(SystemClock.elapsedRealtime());
          ct_record_time.start();


        return false;
    }

    /**
     * Needs the recorder from start(), which is why onDestroy calls it only in "isrecording". The
     * recorder is stopped before release and then set to null.
     */
    public boolean stopRecord() {


        extAudioRecorder.stop();
        state = "recordfinish";
        extAudioRecorder.release();
        extAudioRecorder = null;




        ct_record_time.setBase(SystemClock.elapsedRealtime());
        ct_record_time.stop();
        ct_record_time.setText("点击播放");

        return false;
    }

    /**
     * A new player is needed on each call because stopPlay released the previous one and set it to
     * null. If any step throws, the catch does nothing and the state keeps its previous value.
     */
    public boolean playAmrRecord() {

        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(newAudioFile.getAbsolutePath());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            state = "isplaying";
            // Visual feedback to the user

            ct_record_time.setBase(SystemClock.elapsedRealtime());
            ct_record_time.start();


            // When playback ends on its own, the same stopPlay runs, which sets "playfinish" and
            // resets the icon.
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
     * Needs a live player, so it is called only while the state is "isplaying" or from the
     * completion callback.
     */
    public boolean stopPlay() {
        playimgview.setImageResource(R.drawable.playrecord);
        mMediaPlayer.stop();
        state = "playfinish";
        mMediaPlayer.release();
        mMediaPlayer = null;

        ct_record_time.setBase(SystemClock.elapsedRealtime());
        ct_record_time.stop();
        ct_record_time.setText("点击播放");
        return false;
    }


    /**
     * Adds 100 ms to voiceLength, shows it, and reposts itself every 100 ms until the runnable is
     * removed from the handler.
     */
    private void timing() {
        runnable = new Runnable() {
            @Override
            public void run() {
                voiceLength = voiceLength + 100;
                recourdtime.setText(TimeUtils.convertMilliSecondToMinute2(voiceLength));
                handler.postDelayed(this, 100);
            }
        };
        handler.postDelayed(runnable, 100);
    }
    /**
     * Counts down in the same 100 ms steps and overwrites the same runnable field.
     */
    private void timing1() {
        runnable = new Runnable() {
            @Override
            public void run() {
                voiceLength = voiceLength - 100;
                recourdtime.setText(TimeUtils.convertMilliSecondToMinute2(voiceLength));
                handler.postDelayed(this, 100);
            }
        };
        handler.postDelayed(runnable, 100);
    }
}
