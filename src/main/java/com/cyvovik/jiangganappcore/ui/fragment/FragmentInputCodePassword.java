/*
 * Second step of password recovery: shows the masked phone number, hands the typed code to the
 * host activity, and locks the resend button for 60 seconds. Both the activity and its phoneNum
 * come from the static ActivityForgetPassword.instance, so that activity must exist and have
 * phoneNum set before this fragment is created.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.ActivityForgetPassword;
import com.cyvovik.jiangganappcore.utils.MyStringUtils;

/**
 * 找回密码第二步：填写短信验证码
 */
public class FragmentInputCodePassword extends Fragment {
	ActivityForgetPassword activity;
	private Button btn_code;
	private EditText et_code;
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host is read from the static field, not from getActivity.
		activity = ActivityForgetPassword.instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_code_password, container, false);
		activity.setTitleText("填写验证码");
		btn_code = (Button) view.findViewById(R.id.btn_code);
		et_code = (EditText) view.findViewById(R.id.et_code);
		((TextView) view.findViewById(R.id.tv_pho_num)).setText(MyStringUtils.getSecretPhoneNum(activity.phoneNum));
		view.findViewById(R.id.btn_input_code).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only trims the code; checking is done by the activity.
				activity.checkCode(et_code.getText().toString().trim());
			}
		});
		btn_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarting the timer begins a fresh 60 s window, and the first onTick locks the
				// button again.
				time.start();
				activity.sendCode(activity.phoneNum);
			}
		});
		// time is assigned before onCreateView returns, so it exists before any click can reach
		// the listener above. The countdown starts at once, so resend stays locked for the first
		// minute.
		time = new TimeCount(60000, 1000);
		time.start();
		return view;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// After 60 s the button is unlocked and offers a resend.
			btn_code.setText("还没收到短信？点击重发");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds come from integer division, e.g. 59999 ms shows 59.
			btn_code.setClickable(false);
			btn_code.setText("短信验证码已发送,请耐心等待 ," + "如" + millisUntilFinished / 1000 + " 秒未收到,点击重发");
		}
	}
}
