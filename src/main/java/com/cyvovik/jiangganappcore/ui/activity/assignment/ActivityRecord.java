/*
 * Records a voice clip while the user holds a finger on the record button, using the activity's
 * own touch events. A press on the button starts an ExtAudioRecorder writing to a temp WAV file
 * and posts an amplitude poll that updates the volume image. A release inside the cancel area, or
 * a cancelled touch, stops the recorder without a result. Any other release stops it and checks
 * the length: under five whole seconds shows a too-short hint, otherwise the file path and length
 * are returned with RESULT_OK. The flag field makes presses and releases alternate, so each
 * start() is matched by one stopRecord().
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.utils.ExtAudioRecorder;
import com.cyvovik.jiangganappcore.utils.SystemSettings;

import java.io.File;
import java.io.IOException;

public class ActivityRecord extends BaseActionBarActivity implements View.OnClickListener{
	ExtAudioRecorder extAudioRecorder;
	private File audioFile;
	private TextView recordTextView;
	private ImageView img1,sc_img1;
	private LinearLayout voice_rcd_hint_loading, voice_rcd_hint_rcding,voice_rcd_hint_tooshort,del_re;
	private ImageView volume;
	private Handler   mHandler = new Handler();
	/**
	 * Temp WAV file made in onCreate that every take on this screen writes to; it stays null if it
	 * could not be created, and the touch handler then treats storage as missing.
	 */
	private File newAudioFile;
	private static final int POLL_INTERVAL = 300;
	private View rcChat_popup;
	/**
	 * 1 means idle and ready for a press on the button, 2 means recording and ready for a release
	 * or cancel; without it a stray up event would call stopRecord with no recorder.
	 */
	private int flag = 1;
	private long startVoiceT, endVoiceT;
	/**
	 * True while the too-short hint is shown, so the pending 300 ms switch from the loading hint
	 * to the recording hint does not cover it.
	 */
	private boolean isShort = false;
	private TextView addcancle;
	private Chronometer ct_record_time=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.activity_record_main);
		// If the temp file cannot be created, newAudioFile stays null and every later press only
		// shows the no-storage toast.
		try {
			newAudioFile = File.createTempFile("newrecording", ".wav",
                  new File(SystemSettings.getHzflRecordPath()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		initView();
	}
	private void initView() {
		ct_record_time=new Chronometer(this);
		recordTextView = (TextView)findViewById(R.id.btn_record);
		addcancle=(TextView)findViewById(R.id.addcancle);
		del_re =(LinearLayout)findViewById(R.id.del_re);
		rcChat_popup = findViewById(R.id.rcChat_popup);
		voice_rcd_hint_loading = (LinearLayout)findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_rcding = (LinearLayout)findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_tooshort = (LinearLayout)findViewById(R.id.voice_rcd_hint_tooshort);
		volume = (ImageView) findViewById(R.id.volume);
		img1 = (ImageView) findViewById(R.id.img1);
		sc_img1 = (ImageView)findViewById(R.id.sc_img1);
		addcancle.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("1");
		// Top-left corners of the record button and the cancel area in window coordinates; the
		// press, release and move tests below compare the event position against them.
		int[] location = new int[2];
		recordTextView.getLocationInWindow(location);
		int btn_rc_Y = location[1];
		int btn_rc_X = location[0];
		int[] del_location = new int[2];
		del_re.getLocationInWindow(del_location);
		int del_Y = del_location[1];
		int del_x = del_location[0];
		if (event.getAction() == MotionEvent.ACTION_DOWN && flag ==1) {
			if (!Environment.getExternalStorageDirectory().exists() || newAudioFile == null) {
				Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
				return false;
			}
			if (event.getY() > btn_rc_Y&&event.getX()>btn_rc_X) {////判断手势按下的位置是否是语音录制按钮的范围内
				System.out.println("3");
				recordTextView.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
				rcChat_popup.setVisibility(View.VISIBLE);
				voice_rcd_hint_loading.setVisibility(View.VISIBLE);
				voice_rcd_hint_rcding.setVisibility(View.GONE);
				voice_rcd_hint_tooshort.setVisibility(View.GONE);
				// The loading hint shows first and is swapped for the recording hint after 300 ms,
				// unless the too-short state took over in between.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (!isShort) {
							voice_rcd_hint_loading.setVisibility(View.GONE);
							voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
						}
					}
				}, 300);
				img1.setVisibility(View.VISIBLE);
				del_re.setVisibility(View.GONE);
				startVoiceT = SystemClock.elapsedRealtime();
				start();
				flag = 2;
			}
		} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && flag ==2) {////松开手势时执行录制完成
			System.out.println("4");
			recordTextView.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
			// Released inside del_re, or the touch cancelled: recording stops, no result is set and
			// the screen stays open.
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() >= del_Y
					&& event.getY() <= del_re.getHeight()+del_Y
					&& event.getX() >= del_x
					&& event.getX() <= del_re.getWidth()+del_x)
						{
							rcChat_popup.setVisibility(View.GONE);
							img1.setVisibility(View.VISIBLE);
							del_re.setVisibility(View.GONE);
							stopRecord();
							flag = 1;
						} else {
				voice_rcd_hint_rcding.setVisibility(View.GONE);
				stopRecord();
				endVoiceT = SystemClock.elapsedRealtime();
				flag = 1;
				// Length in whole seconds, truncated: 4.9 s gives 4 and is rejected as too short,
				// while 5.2 s gives 5 and is accepted.
				int time = (int) ((endVoiceT - startVoiceT) / 1000);
				if (time < 5) {
					isShort = true;
					voice_rcd_hint_loading.setVisibility(View.GONE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
					// The too-short hint stays for 500 ms, then the popup closes and isShort is
					// cleared.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							voice_rcd_hint_tooshort.setVisibility(View.GONE);
							rcChat_popup.setVisibility(View.GONE);
							isShort = false;
						}
					}, 500);
					return false;
				}else
				{
					// The launching intent is reused as the result, carrying the file path and the
					// whole seconds as a string, which the caller reads under request code 3.
					Intent intent = getIntent();
		    		intent.putExtra("recordFilePath", newAudioFile.getAbsolutePath());
		    		intent.putExtra("recordTime", String.valueOf(time));
		    		this.setResult(RESULT_OK, intent);
		    		finish();
					rcChat_popup.setVisibility(View.GONE);
				}
			}
		}
		// Runs for every event, moves included: a finger above the button's top shows the cancel
		// area and highlights and animates it while inside its bounds; a finger below hides it and
		// clears its background.
		if (event.getY() < btn_rc_Y) {
			System.out.println("5");
			Animation mLittleAnimation = AnimationUtils.loadAnimation(this,R.anim.cancel_rc);
			Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
			img1.setVisibility(View.GONE);
			del_re.setVisibility(View.VISIBLE);
			del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
			if (event.getY() >= del_Y
					&& event.getY() <= del_re.getHeight()+del_Y
					&& event.getX() >= del_x
					&& event.getX() <= del_re.getWidth()+del_x) {
				del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
				sc_img1.startAnimation(mLittleAnimation);
				sc_img1.startAnimation(mBigAnimation);
			}
		} else {
			img1.setVisibility(View.VISIBLE);
			del_re.setVisibility(View.GONE);
			del_re.setBackgroundResource(0);
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Reads the recorder's peak level every POLL_INTERVAL ms and reposts itself until stopRecord
	 * removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			// Each 2700 units is one step, so a peak of 8100 gives 3.0, which shows the second
			// volume image.
			double amp = extAudioRecorder.getMaxAmplitude() / 2700.0;
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};
	/**
	 * Opens a recorder on the shared temp file, starts polling and the chronometer; it returns
	 * false in every case.
	 */
	public boolean start()  {
		extAudioRecorder = ExtAudioRecorder.getInstanse(false);			
		extAudioRecorder.setOutputFile(newAudioFile.getAbsolutePath());
		extAudioRecorder.prepare();
		extAudioRecorder.start();
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		ct_record_time.setBase(SystemClock.elapsedRealtime());
		ct_record_time.start();
		return false;
	}

	/**
	 * Needs a recorder from start(), because it calls stop on it; it then nulls the field, which
	 * onDestroy uses to tell whether a take is still running.
	 */
	public boolean stopRecord() {
		extAudioRecorder.stop();
		extAudioRecorder.release();
		mHandler.removeCallbacks(mPollTask);
		extAudioRecorder = null;
		ct_record_time.stop();
		volume.setImageResource(R.drawable.amp1);
		return false;
	}
	private void updateDisplay(double amp) {
		// Truncates the scaled level and maps each pair of steps to one image; 12 and above, for
		// example 32400 / 2700, use the last image.
		switch ((int) amp) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and releases a take still running when the screen is destroyed mid-press.
		if (extAudioRecorder != null) {
			stopRecord();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Finishes without setting a result, so the caller receives null data and ignores it.
		case R.id.addcancle:
		  finish();
			break;
		default:
			  break;
		}
	}

}
