/*
 * Runs sign-up as a series of fragments in R.id.fragment_content. It starts on FragmentInputPhone.
 * When a code reply succeeds, it replaces that with FragmentInputCode, carrying the code.
 * checkCode compares the entered text with the stored code and moves on to FragmentInputPassword.
 * Its public methods and the static instance let other classes call into the current activity.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.GetPhoneCodeTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.Result;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentInputCode;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentInputPassword;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentInputPhone;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面，采用fragment切换各步骤
 */
public class ActivityRegistUser extends BaseActionBarActivity {
	/** 验证码 */
	public String pho_code;
	/**
	 * Its listeners are set once in initSMS; sendCode changes only its URL.
	 */
	private GetPhoneCodeTask codeTask;
	/** 手机号 */
	public String phoneNum;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static ActivityRegistUser instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_regist_user);
		initView(savedInstanceState);
		initSMS();
	}

	private void initSMS() {
		codeTask = new GetPhoneCodeTask(getApplicationContext());
		codeTask.setListeners(
				new BaseSuccess(getApplicationContext()) {
					@Override
					public void onResponse(String response) {
						// A reply counts as a success only when it parses and has a non-empty
						// createdAt; otherwise the server's errorMsg or a parse-failure toast is
						// shown.
						Result result = GsonUtil.getObject(response,
								Result.class);
						if (result != null) {
							if (result.createdAt != null
									&& !result.createdAt.equals("")) {
								// Kept for checkCode and also handed to FragmentInputCode as its
								// "code" argument.
								pho_code = result.code;
								FragmentInputCode fip = new FragmentInputCode();
								Bundle bundle = new Bundle();
								bundle.putString("code", pho_code);
								fip.setArguments(bundle);
								getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.fragment_content, fip)
										.commit();

							} else {
								T.showS(context, result.errorMsg);
							}
						} else {
							T.showS(context, "数据解析失败!");
						}
					}
                },
				new BaseError(getApplicationContext()) {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only printed; the user sees no message.
						error.printStackTrace();
					}
				});
	}

	/**
	 * 检查验证码.
	 * 
	 * @param code
	 *            the code
	 */
	public void checkCode(String code) {
		// Until a successful code reply arrives, pho_code is null, so any non-empty input fails
		// the equals check and shows the error toast.
		if (!TextUtils.isEmpty(code)) {
			if (code.equals(pho_code)) {
				changeFragment(new FragmentInputPassword());
			} else {
				Toast.makeText(this, "验证码错误,请重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 发送验证码.
	 * 
	 * @param phone
	 *            the phone
	 */
	public void sendCode(String phone) {
		Map<String, String> map;
		if (!TextUtils.isEmpty(phone)) {
			if (isMobileNO(phone)) {
				// A LinkedHashMap keeps phone before type whenever the map is iterated.
				map = new LinkedHashMap<String, String>();
				map.put("phone", phone);
				map.put("type", "register");
				// Builds the request URL from phone and type; codeTask keeps it for its next run.
				codeTask.setUrl(ForFl.getPUTUrl(map, "https://app.example:8080/FreeApp/service/v1/user/code"));
			} else {
				Toast.makeText(this, "手机号码不合法，请检查后再试", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 检查手机号是否合法.
	 * 
	 * @param mobiles
	 *            the mobiles
	 * @return true, if is mobile no
	 */
	public static boolean isMobileNO(String mobiles) {
		// The input must be 11 digits: a three-digit prefix from the listed groups (13x, 15x
		// except 154, 18x, 173/176/177/178, 145/147) followed by 8 digits. For example,
		// "13812345678" matches and "15412345678" does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[3,6-8])|(14[5,7]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		// matches() runs the full match again here, and again on return, with the same result each
		// time.
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * Inits the view.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	private void initView(Bundle savedInstanceState) {
		// if不为空时将其添加到该活动中
		if (findViewById(R.id.fragment_content) != null) {
			// After recreation the fragment manager restores the saved fragment itself, so adding
			// another would put two in the container.
			if (savedInstanceState != null) {
				return;
			}
			FragmentInputPhone fragmentWork = new FragmentInputPhone();
			// The activity's intent extras become the first fragment's arguments.
			fragmentWork.setArguments(this.getIntent().getExtras());
			setFragment(fragmentWork);
		}

	}

	/**
	 * 添加Fragment.
	 * 
	 * @param fragment
	 *            the new fragment
	 */
	public void setFragment(Fragment fragment) {
		// Adds without removing anything, so it is meant for the first fragment only; later steps
		// use changeFragment.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_content, fragment).commit();

	}

	/**
	 * 切换Fragment.
	 * 
	 * @param fragment
	 *            the new fragment
	 */
	public void changeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_content, fragment).commit();
	}

	/**
	 * 动态设置标题.
	 * 
	 * @param text
	 *            the new title text
	 */
	public void setTitleText(String text) {
		// A null or empty title is ignored and the current one is kept.
		if (text != null && !text.equals("")) {
			getSupportActionBar().setTitle(text);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

}
