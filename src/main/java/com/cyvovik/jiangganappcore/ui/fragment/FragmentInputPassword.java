/*
 * Last registration step: checks two password fields, then creates the user through CreateUserTask
 * with the phone number, code, password and device id. initNet, run from onCreateView, sets the
 * listeners once; createUser only fills the map and runs the same task again. phoneNum and
 * pho_code are read from the static ActivityRegistUser.instance fetched in onCreate.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.CreateUserTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.Result;
import com.cyvovik.jiangganappcore.ui.activity.ActivityRegistUser;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册最后一步：设置密码，用手机号、验证码和本设备创建用户，成功后回到登录
 */
public class FragmentInputPassword extends Fragment {
	ActivityRegistUser activity;
	private EditText et_password;
	private EditText et_password_re;
	private CreateUserTask createUserTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = ActivityRegistUser.instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_password, container, false);
		activity.setTitleText("设置密码");
		et_password = (EditText) view.findViewById(R.id.et_password);
		et_password_re = (EditText) view.findViewById(R.id.et_password_re);
		view.findViewById(R.id.btn_input_password).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = et_password.getText().toString().trim();
				String password_re = et_password_re.getText().toString().trim();
				// Checks run in order: both fields filled, a trimmed length of 6 to 16, then a
				// match. So "abc12" typed twice fails on length.
				if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password_re)) {
					T.showS(getActivity(), "请您填写完整");
				} else if (password.length() < 6 || password.length() > 16) {
					T.showS(getActivity(), "请输入6-16位密码");
				} else if (!password.equals(password_re)) {
					T.showS(getActivity(), "两次输入的密码不一致");
				} else {
					createUser(password);
				}
			}
		});
		initNet();
		return view;
	}

	private void initNet() {
		createUserTask = new CreateUserTask(getActivity());
		createUserTask.setListeners(new BaseSuccess(getActivity()) {

			@Override
			public void onResponse(String response) {
				Result result = GsonUtil.getObject(response, Result.class);
				// A null Result counts as a parse failure. A non-null userId counts as success and
				// closes the registration activity. Otherwise the server's errorMsg is shown.
				if (result == null) {
					T.showS(context, "数据解析失败!");
				} else if (result.userId != null) {
					T.showS(context, "注册成功，请登录");
					activity.finish();
				} else {
					T.showS(context, result.errorMsg);
				}
			}
		}, new BaseError(getActivity()) {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Every request error gets the same generic message.
				T.showS(context, "服务器异常");
			}
		});
	}

	private void createUser(String password) {
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNum", activity.phoneNum);
		map.put("password", password);
		map.put("code", activity.pho_code);
		// getDeviceId needs the READ_PHONE_STATE permission.
		map.put("phoneId", tm.getDeviceId());
		// Each call replaces the map on the reused task before running it.
		createUserTask.setMap(map);
		createUserTask.doTask();
	}
}
