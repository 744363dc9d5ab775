/*
 * First step of password recovery: stores the typed number on the static
 * ActivityForgetPassword.instance and asks that activity to send a code.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.ActivityForgetPassword;

/**
 * 找回密码第一步：输入手机号，发送验证码
 */
public class FragmentInputPhoPassword extends Fragment {
	ActivityForgetPassword activity;
	private TextView et_pho;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = ActivityForgetPassword.instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_pho, container, false);
		activity.setTitleText("输入手机号");
		et_pho = (TextView) view.findViewById(R.id.et_pho);
		view.findViewById(R.id.btn_input_phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored on the activity because the code step reads activity.phoneNum for display
				// and resend.
				activity.phoneNum = et_pho.getText().toString().trim();
				activity.sendCode(activity.phoneNum);
			}
		});
		return view;
	}
}
