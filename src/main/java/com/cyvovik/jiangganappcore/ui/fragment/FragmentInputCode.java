/*
 * Second registration step: shows the masked phone number from ActivityRegistUser and runs a
 * 60-second resend countdown. It hands the typed code to activity.checkCode. The resend button
 * restarts the countdown and asks the activity to send a new code to the same number.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.ActivityRegistUser;
import com.cyvovik.jiangganappcore.utils.CommonUtils;
import com.cyvovik.jiangganappcore.utils.MyStringUtils;
import com.cyvovik.jiangganappcore.utils.T;

public class FragmentInputCode extends Fragment {
	private ButtonRectangle btn_next;
	private Button btn_code;
	private EditText et_code;
	private TextView tv_phone_num;
	ActivityRegistUser activity;
	private TimeCount time;
	private String code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity comes from a static instance, so ActivityRegistUser.instance must be set before
		// this fragment is created.
		activity = ActivityRegistUser.instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_code, container, false);
		initView(view);
		// The timer runs 60000 ms in 1000 ms steps, so onTick fires about once a second and the
		// text counts down from 59. The resend button stays unclickable until onFinish.
		time = new TimeCount(60000, 1000);
		time.start();
		return view;
	}

	private void initView(View view) {
		activity.setTitleText("填写验证码");
		code = getArguments().getString("code");
		btn_next = (ButtonRectangle) view.findViewById(R.id.btn_input_code);
		btn_code = (Button) view.findViewById(R.id.btn_code);
		tv_phone_num = (TextView) view.findViewById(R.id.tv_pho_num);
		et_code = (EditText) view.findViewById(R.id.et_code);
		tv_phone_num.setText(MyStringUtils.getSecretPhoneNum(activity.phoneNum));
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A network type of 0 is treated as no connection, and checkCode is not called.
				if (CommonUtils.getNetworkType(getActivity()) == 0) {
					T.showS(getActivity(), "您的网络还没有链接上");
				} else {
					// The button is disabled during the call and re-enabled by checkCode as soon
					// as activity.checkCode returns.
					btn_next.setEnabled(false);
					checkCode();
				}
			}
		});
		
		btn_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarting the timer makes the resend button unclickable again for another 60
				// seconds.
				time.start();
				activity.sendCode(activity.phoneNum);
			}
		});
	}

	private void checkCode() {
		String code = et_code.getText().toString();
		activity.checkCode(code);
		btn_next.setEnabled(true);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			btn_code.setText("还没收到短信？点击重发");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_code.setClickable(false);
			btn_code.setText("短信验证码已发送,请耐心等待 ," + "如" + millisUntilFinished / 1000 + " 秒未收到,点击重发");
		}
	}

}
