/*
 * Checks an account's bind status, then verifies the user by an SMS code before opening the
 * phone-rebinding screen. Pressing the code button sends the typed username and password, with a
 * timestamp and the device id, to the isbond service. On a response without an error code, it
 * records the bound phone and isBond, enables the login button and requests a code for that phone.
 * The returned code starts a 60-second countdown. A matching entry on the login button starts
 * ActivityNewPhoneBond with name, pass and isBond.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.IsBondTask;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.SendMessageTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.CodeModel;
import com.cyvovik.jiangganappcore.bean.flbean.IsBondModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityNomalProblem extends BaseActionBarActivity implements
		View.OnClickListener, Handler.Callback {

	private Handler mHandler;
	private ImageView de_img_backgroud;
	private EditText et_username_pro;
	private EditText et_password_pro;
	private EditText et_yanzheng_pro;
	private Button get_yanzhengma_pro;
	private ButtonRectangle btn_login_pro;
	private IsBondTask isBondTask;
	private String phoneNum;
	private String isBond;
	private String code;
	private String name;
	private String pass;
	private SendMessageTask sendMessageTask;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nomal_problem);
		initView();
		initAnimation();
		initIsBondTask();
		initMessageTask();
	}

	private void initView() {
		et_username_pro = (EditText) findViewById(R.id.et_username_pro);
		et_password_pro = (EditText) findViewById(R.id.et_password_pro);
		et_yanzheng_pro = (EditText) findViewById(R.id.et_yanzheng_pro);
		get_yanzhengma_pro = (Button) findViewById(R.id.get_yanzhengma_pro);
		btn_login_pro = (ButtonRectangle) findViewById(R.id.btn_login_pro);
		de_img_backgroud = (ImageView) findViewById(R.id.de_img_backgroud);
		btn_login_pro.setOnClickListener(this);
		get_yanzhengma_pro.setOnClickListener(this);
		time = new TimeCount(60000, 1000);
		// Stays disabled until an isbond response comes back without an error code, so the code
		// check cannot run before then.
		btn_login_pro.setEnabled(false);
	}

	private void initIsBondTask() {
		isBondTask = new IsBondTask(this);
		isBondTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				IsBondModel isBondModel = GsonUtil.getObject(response,
						IsBondModel.class);
				if (isBondModel != null) {
					// A null or empty error code counts as success; any other value only shows the
					// server's message and leaves the button state unchanged.
					if (isBondModel.getErrorCode() == null
							|| isBondModel.getErrorCode().equals("")) {
						phoneNum = isBondModel.getPhoneNum();
						isBond = isBondModel.getIsBond();
						btn_login_pro.setEnabled(true);
						// The code request goes to the phone number from the server response, not
						// to a number typed by the user.
						doSendMessageTask("changePhone", phoneNum);
					} else {
						T.showS(ActivityNomalProblem.this,
								isBondModel.getErrorMsg());
					}

				}
			}

		}, new BaseError(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
			}
		});
	}

	private void doIsBondTask(String username, String password) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The username is escaped char by char as in toUnicode; the password is sent as typed,
		// after trimming.
		map.put("username", toUnicode(username));
		map.put("password", password);
		// First 10 digits of the millisecond clock, which gives seconds; for example,
		// 1234567890123 gives "1234567890".
		map.put("timestamp", String.valueOf(System.currentTimeMillis())
				.substring(0, 10));
		map.put("phoneId", getUUID());
		isBondTask.setMap(map);
		isBondTask.setUrl(ForFl.getPUTUrl(map,
				"https://service.example:8080/FreeApp/service/v1/user/isbond"));
	}

	public static String toUnicode(String s) {
		String result = "";
		for (int i = 0; i < s.length(); i++) {
			result = result + "\\u" + Integer.toHexString(s.charAt(i) & 0xffff);
		}
		return result;
	}

	/**
	 * 重发验证码任务
	 */
	private void initMessageTask() {
		sendMessageTask = new SendMessageTask(this);
		sendMessageTask.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				CodeModel codeModel = GsonUtil.getObject(response, CodeModel.class);
				if (codeModel != null) {
					// The countdown starts only when the response parses, and it blocks new code
					// requests for 60 seconds.
					time.start();
					code = codeModel.getCode();
				}
			}
		}, new BaseError(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
			}
		});
	}

	private void doSendMessageTask(String type, String tel) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", tel);
		map.put("type", "changePhone");
		sendMessageTask.setMap(map);
		sendMessageTask.setUrl(ForFl.getPUTUrl(map,
				"https://service.example:8080/FreeApp/service/v1/user/code"));
	}

	private String getUUID() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	private void initAnimation() {
		mHandler = new Handler(this);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.translate_anim);
		de_img_backgroud.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_yanzhengma_pro:
			// Name and password are read at code-request time; these saved values, not later
			// edits, are passed on to the next screen.
			name = et_username_pro.getText().toString().trim();
			pass = et_password_pro.getText().toString().trim();
			doIsBondTask(name, pass);
			break;
		case R.id.btn_login_pro:
			// A null `code` never equals the entry, so before a code arrives every attempt shows
			// the error toast.
			if (et_yanzheng_pro.getText().toString().trim().equals(code)) {
				Intent intent = new Intent(this,ActivityNewPhoneBond.class);
				intent.putExtra("name", name);
				intent.putExtra("pass", pass);
				// isBond comes from the last successful isbond response and decides the wording of
				// the confirmation on the next screen.
				intent.putExtra("isBond", isBond);
				startActivity(intent);
			}else{
				T.showS(this, "验证码不正确");
			}
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false marks the message as unhandled, so the Handler's own handleMessage then
		// runs.
		return false;
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_yanzhengma_pro.setText("获取验证码");
			get_yanzhengma_pro.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// While ticking, the button cannot be clicked and shows whole seconds left; onFinish
			// restores the label and clickability.
			get_yanzhengma_pro.setClickable(false);
			get_yanzhengma_pro.setText(millisUntilFinished / 1000 + " 秒");
		}
	}
}
