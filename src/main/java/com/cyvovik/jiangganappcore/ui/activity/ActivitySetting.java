/*
 * Shows the settings screen: each row opens another activity, and a logout button appears only
 * when the chat helper reports a logged-in session. onCreate builds the views and then prepares
 * the logout task, so the task exists before any click reaches doLoginOut. Logout happens in two
 * stages. doLoginOut sends a signed request through the task, and the task's success callback
 * calls logout. logout ends the chat session and, once that succeeds, clears the App's shared user
 * and contact state, closes open screens and opens the login screen. A network error only shows a
 * toast and leaves the session as it was.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.views.LayoutRipple;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.LoginOutTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.LoginOutResult;
import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityAboutUs;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityFeedBack;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设置页面
 */
public class ActivitySetting extends BaseActionBarActivity implements
		View.OnClickListener {
	private LayoutRipple layout_about_us, layout_commsetting, layout_app_version,
			layout_exception, layout_welcome,layout_qrcode;
	private ButtonRectangle btn_logout;
	/**
	 * Created once in initLoginOut and reused for every logout tap; doLoginOut replaces its
	 * parameter map before each run.
	 */
	private LoginOutTask loginoutTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setActionBarTitle("设置");
		// Both calls finish before any click can be handled, so loginoutTask is already set when
		// the logout button is pressed.
		initView();
		initLoginOut();
	}

	private void initView() {
		layout_commsetting = (LayoutRipple) findViewById(R.id.layout_commsetting);
		layout_welcome = (LayoutRipple) findViewById(R.id.layout_welcome);
		layout_about_us = (LayoutRipple) findViewById(R.id.layout_about_us);
		layout_app_version = (LayoutRipple) findViewById(R.id.layout_app_version);
		layout_exception = (LayoutRipple) findViewById(R.id.layout_exception);
		layout_qrcode=(LayoutRipple)findViewById(R.id.layout_qrcode);
		btn_logout = (ButtonRectangle) findViewById(R.id.btn_logout);
		// Visibility is decided once, at creation, and is not re-checked later while this screen
		// stays open.
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			btn_logout.setVisibility(View.VISIBLE);
		} else {
			btn_logout.setVisibility(View.GONE);
		}
		layout_commsetting.setOnClickListener(this);
		layout_welcome.setOnClickListener(this);
		layout_about_us.setOnClickListener(this);
		layout_app_version.setOnClickListener(this);
		layout_exception.setOnClickListener(this);
		layout_qrcode.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_commsetting:// 通用设置
			startActivity(new Intent(getApplicationContext(),
					ActivityCommSetting.class));
			break;
		case R.id.layout_welcome:// 欢迎界面重现
			startActivity(new Intent(getApplicationContext(),
					ActivityGuide.class).putExtra("setting", "setting"));
			break;
		case R.id.layout_about_us:// 关于我们
			startActivity(new Intent(getApplicationContext(),
					ActivityAboutUs.class));
			break;
		case R.id.layout_app_version:// 版本检查
			startActivity(new Intent(getApplicationContext(),
					ActivityAppVersion.class));
			break;
		case R.id.layout_exception:// 意见反馈
			// Feedback needs a logged-in chat session; without one the tap only shows a short
			// toast.
			if(!DemoHXSDKHelper.getInstance().isLogined()){
				T.showS(getApplicationContext(), "请先登陆");
			}else{
				startActivity(new Intent(getApplicationContext(),
							ActivityFeedBack.class));
			}
			
			break;
		case R.id.layout_qrcode:
			startActivity(new Intent(getApplicationContext(),
					ActivityDownLoadQr.class));
			break;
		case R.id.btn_logout:// 注销账号
			doLoginOut();
			break;

		default:
			break;
		}
	}

	private void initLoginOut() {
		loginoutTask = new LoginOutTask(this);
		loginoutTask.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				// Any successful response goes straight on to logout(); nothing in the parsed
				// result changes that path.
				System.out.println(response);
				LoginOutResult object = GsonUtil.getObject(response,
						LoginOutResult.class);
				logout();
			}
		}, new BaseError(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only a toast appears; the chat session and App state stay untouched.
				T.showL(getApplicationContext(), "服务器异常");
			}
		});
	}

	private void doLoginOut() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", App.getLoginUserId());
		// Keeps the first 10 digits of the millisecond clock, which gives whole seconds, e.g.
		// 1700000000123 becomes "1700000000".
		String time = String.valueOf(System.currentTimeMillis()).substring(0,
				10);
		map.put("timestamp", time);
		// The signature covers userId, timestamp and token in this insertion order, which
		// LinkedHashMap preserves; the token is not sent as its own parameter, only inside the
		// sign.
		Map<String, String> signMap = new LinkedHashMap<String, String>();
		signMap.put("userId", App.getLoginUserId());
		signMap.put("timestamp", time);
		signMap.put("token", App.getToken());
		map.put("sign", SignUtils.getSign(signMap, "http://api.example:8080/FreeApp/service/v1/user/exit"));
		loginoutTask.setMap(map);
		loginoutTask.doTask();
	}

	private void logout() {
		// The dialog is shown before the asynchronous chat logout starts and cannot be dismissed
		// by touching outside it.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getResources().getString(R.string.Are_logged_out));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		App.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// The callback may arrive off the main thread, so dismissing the dialog and
				// finishing activities are posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						if (ActivitySettingUserInfo.instance != null) {
							ActivitySettingUserInfo.instance.finish();
						}
						// Resets the static login and contact data so the next account starts with
						// empty maps and lists.
						App.userInfo = null;
						App.loggingDeptId = null;
						App.setUserId("");
						App.contactsAllMap.clear();
						App.contactsPersonMap.clear();
						App.contactsPersonList.clear();
						// Finishing MainActivity as well means pressing back on the login screen
						// does not return to a logged-in screen.
						if (MainActivity.instance != null) {
							finish();
							MainActivity.instance.finish();
						} else {
							finish();
						}

						startActivity(new Intent(getApplicationContext(),
								ActivityLogin.class));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}
}
