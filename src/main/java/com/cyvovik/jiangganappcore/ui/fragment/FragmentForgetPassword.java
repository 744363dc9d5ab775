/*
 * Drives a password reset for the phone number held by ActivityForgetPassword. When the view is
 * created it looks the user up, and once the user is found it shows a captcha image. On submit it
 * validates the form, sends the new password with the user's id through UpdateUserTask and, on
 * success, logs in again through FLLoginTask. A successful login stores the token, id and phone in
 * App, then creates a chat account named after the user id and logs into it on a background thread
 * before opening MainActivity. The ProgressDialog pd and the progressShow flag are shared across
 * these asynchronous steps.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.FLLoginTask;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.FindUserByUsernameTask;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.UpdateUserTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.base.NetState;
import com.cyvovik.jiangganappcore.bean.flbean.Result;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.ui.activity.ActivityForgetPassword;
import com.cyvovik.jiangganappcore.ui.activity.ActivityLogin;
import com.cyvovik.jiangganappcore.ui.activity.MainActivity;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityRegisterAgreement;
import com.cyvovik.jiangganappcore.utils.Code;
import com.cyvovik.jiangganappcore.utils.CommonUtils;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SecretUtils;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.cryptogram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentForgetPassword extends Fragment {
	private EditText et_code;
	private EditText et_password_new;
	private EditText et_password_new_re;
	private ButtonRectangle btn_revise_password;
	private String realCode;
	private AppUser mine;
	ActivityForgetPassword activity;
	private String password;
	private ProgressDialog pd;
	String error;
	private UpdateUserTask infoTask;
	private FLLoginTask flLoginTask;
	public FindUserByUsernameTask getUserInfoTask;
	private ImageView image_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity comes from a static instance rather than getActivity(). Its phoneNum supplies
		// the username for the lookup, the login and the App settings, so
		// ActivityForgetPassword.instance must already be set.
		activity = ActivityForgetPassword.instance;
		// Listeners are wired in onCreate so that getUserInfo, which onCreateView reaches through
		// initView, finds getUserInfoTask ready.
		initNet();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
		initView(view);

		return view;
	}

	private void initNet() {
		getUserInfoTask = new FindUserByUsernameTask(getActivity());
		getUserInfoTask.setListeners(new BaseSuccess(getActivity()) {

			@Override
			public void onResponse(String response) {
				// A null parse result is treated as an unknown user: a toast is shown, the
				// registration agreement is opened and this screen is closed.
				AppUser userInfo = GsonUtil.getObject(response, AppUser.class);

				if (userInfo != null) {
					if (pd != null) {
						pd.dismiss();
					}
					mine = userInfo;
					// The captcha is generated only after the user is found. Until then, or until
					// the image is tapped, realCode is null and the captcha check in checkPassword
					// cannot pass.
					initDate();
				} else {
					if (pd != null) {
						pd.dismiss();
					}
					T.showS(getActivity(), "该用户不存在，请先注册");
					startActivity(new Intent(getActivity(), ActivityRegisterAgreement.class));
					getActivity().finish();
				}

			}
		}, new BaseError(getActivity()) {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (pd != null) {
					pd.dismiss();
				}
				T.showS(getActivity(), "网络异常请重试");

			}
		});

		infoTask = new UpdateUserTask(getActivity());
		infoTask.setListeners(new BaseSuccess(getActivity()) {

			@Override
			public void onResponse(String response) {
				NetState netState = GsonUtil.getObject(response, NetState.class);
				if (netState != null) {
					// Only error code 200 counts as success and leads to a login with the new
					// password. Any other code shows the server's data text.
					if (netState.getErrorCode() == 200) {
						login(password, activity.phoneNum);
						if (ActivityLogin.instance != null) {
							ActivityLogin.instance.finish();
						}

					} else {
						T.showS(getActivity(), netState.getData());
					}
				} else {
					T.showS(getActivity(), "修改用户密码失败,数据解析失败");
				}

			}
		}, new BaseError(getActivity()) {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				T.showS(getActivity(), "修改用户信息失败，请重试");
			}
		});

		flLoginTask = new FLLoginTask(getActivity());
		flLoginTask.setListeners(new BaseSuccess(getActivity()) {

			@Override
			public void onResponse(String response) {
				Result result = GsonUtil.getObject(response, Result.class);

				if (result != null) {
					// A token counts only when it is non-null and non-empty; otherwise the
					// server's errorMsg is shown.
					if (!(result.token == null) && !result.token.equals("")) {
						String token = result.token;

						String key = App.key;
						App.setToken(token);

						try {
							cryptogram.decrypt(key, token);
						} catch (Exception e) {
							e.printStackTrace();
						}

						App.setUserId(result.userId);
						App.setPhoneNum(activity.phoneNum);
						App.setUsername(activity.phoneNum);

						// pd is handed on so that the dialog opened in login stays up until the
						// chat login finishes or fails.
						registUserH(result.userId, pd);

						// "within" is stored as "1" and "without" as "2". Any other value leaves
						// the stored user type unchanged.
						if (result.userType.equals("within")) {
							App.setUserType("1");
						} else if (result.userType.equals("without")) {
							App.setUserType("2");
						}

					} else {
						pd.dismiss();
						T.showS(getActivity(), result.errorMsg);
					}
				} else {
					pd.dismiss();
					T.showS(getActivity(), "数据解析失败!");
				}

			}
		}, new BaseError(getActivity()) {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				pd.dismiss();
				volleyError.printStackTrace();
				T.showS(getActivity(), "服务器异常");
			}
		});

	}

	private void initView(View view) {
		et_password_new = (EditText) view.findViewById(R.id.et_password_new);
		et_password_new_re = (EditText) view.findViewById(R.id.et_password_new_re);
		et_code = (EditText) view.findViewById(R.id.et_code);
		btn_revise_password = (ButtonRectangle) view.findViewById(R.id.btn_revise_password);
		image_code = (ImageView) view.findViewById(R.id.image_code);
		btn_revise_password.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkPassword returns null on any validation failure and leaves the message in
				// error. A non-null result is the password to submit.
				if (checkPassword() == null) {
					T.showS(getActivity(), error);
				} else {
					password = checkPassword();
					revice();
				}
			}
		});
		// Tapping the image draws a new captcha and replaces the expected text, so a previously
		// typed code no longer matches.
		image_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				image_code.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			}
		});
		getUserInfo();
	}

	private void initDate() {
		image_code.setImageBitmap(Code.getInstance().createBitmap());
		realCode = Code.getInstance().getCode();
	}

	private void getUserInfo() {
		// The dialog cannot be dismissed by touching outside it. The lookup listeners dismiss it
		// on both outcomes.
		pd = new ProgressDialog(getActivity());
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("正在加载您的信息");
		pd.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", activity.phoneNum);
		getUserInfoTask.setMap(map);
		getUserInfoTask.doTask();
	}

	@SuppressLint("DefaultLocale")
	private String checkPassword() {
		String password = null;
		String password_new = et_password_new.getText().toString().trim();
		String password_new_re = et_password_new_re.getText().toString().trim();
		String code = et_code.getText().toString().trim().toLowerCase();

		// This branch fires only when all three fields are empty. An empty code with a valid
		// password falls through to the captcha check instead.
		if (TextUtils.isEmpty(code) && TextUtils.isEmpty(password_new) && TextUtils.isEmpty(password_new_re)) {
			error = "请您填写完整";
		} else if (password_new.length() < 6 || password_new.length() > 16) {
			error = "请输入6-16位新密码";
			et_password_new.setText("");
			et_password_new_re.setText("");
		}

		else if (!password_new.equals(password_new_re)) {
			error = "两次输入的密码不一致";
			et_password_new.setText("");
			et_password_new_re.setText("");
		} else if (!code.equals(realCode)) {
			error = "验证输入错误";
			et_code.setText("");

		} else {

			password = password_new;

		}

		return password;
	}

	private void revice() {
		// mine is set only by a successful lookup, so this runs after getUserInfo succeeded. Only
		// id and password are set on the fresh AppUser, and its JSON is sent under the key
		// "jsonDate".
		Map<String, String> map = new HashMap<String, String>();
		AppUser appUser = new AppUser();
		appUser.setId(mine.getId());
		appUser.setPassword(password);
		String jsonDate = GsonUtil.createJsonString(appUser);
		map.put("jsonDate", jsonDate);
		infoTask.setMap(map);
		infoTask.doTask();
	}

	private boolean progressShow;

	/**
	 * login
	 * 
	 * @param password
	 * @param username
	 * 
	 */
	private void login(String password, String username) {
		if (!CommonUtils.isNetWorkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络您的网络没有链接", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(getActivity(), "用户名不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// progressShow becomes false if the dialog is cancelled, and the chat login callbacks then
		// return without acting.
		progressShow = true;
		// The dialog created for the lookup is reused here when it still exists.
		if (pd == null) {
			pd = new ProgressDialog(getActivity());
		}
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("正在登录,请稍后...");
		pd.show();

		doLogin(username, password, pd);
	}

	private String getUUID() {
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the telephony device id, which doLogin sends as phoneId.
		return tm.getDeviceId();
	}

	/**
	 * doLogin
	 * 
	 * @param username
	 * @param password
	 * @param pd
	 */
	private void doLogin(String username, String password, final ProgressDialog pd) {
		// Keeping the first 10 digits of epoch milliseconds gives seconds, for example
		// 1700000000123 becomes "1700000000".
		String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);

		// A LinkedHashMap keeps the insertion order of the four fields that SignUtils.getSign
		// receives before "sign" itself is added.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("username", toUnicode(username));
		map.put("password", password);
		map.put("timestamp", timestamp);
		map.put("phoneId", getUUID());
		map.put("sign", SignUtils.getSign(map, "http://api.example:8080/FreeApp/service/v1/user/login"));

		flLoginTask.setMap(map);
		flLoginTask.doTask();
	}

	// 字符串转 unicode 转义形式
	public static String toUnicode(String s) {
		String result = "";
		for (int i = 0; i < s.length(); i++) {
			result = result + "\\u" + Integer.toHexString(s.charAt(i) & 0xffff);
		}
		return result;
	}

	/**
	 * 以用户ID注册环信
	 * 
	 * @param userName
	 *            用户ID
	 * @param pd
	 */
	private void registUserH(final String userName, final ProgressDialog pd) {
		// Account creation runs on a new thread because the chat SDK call blocks. Both outcomes
		// are posted back with runOnUiThread. The account password is the MD5 of the user id, the
		// same value loginH uses.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(userName, SecretUtils.MD5(userName));
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// save current user
							if (!getActivity().isFinishing())
								App.getInstance().setUserName(userName);
							loginH(userName, pd);
						}
					});
				} catch (final EaseMobException e) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int errorCode = e.getErrorCode();
							// -1001 shows the network_anomalies text and -1015 proceeds to loginH
							// as on success. -1021 shows nothing, -1025 shows illegal_user_name,
							// and any other code shows a generic failure.
							if (errorCode == -1001) {
								Toast.makeText(getActivity(), getResources().getString(R.string.network_anomalies),
										Toast.LENGTH_SHORT).show();
							} else if (errorCode == -1015) {
								loginH(userName, pd);
							} else if (errorCode == -1021) {
								// 此错误码不提示
							} else if (errorCode == -1025) {
								Toast.makeText(getActivity(),
										getResources().getString(R.string.illegal_user_name),
										Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 初始化联系人列表，加入"申请与通知"和"群聊"两项
	 */
	private void initializeContacts() {
		// Two fixed entries, keyed "item_new_friends" and "item_groups" with localized nicknames,
		// are stored both in App memory and through UserDao.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		App.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(getActivity());
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	/**
	 * 环信登陆
	 * 
	 * @param userName
	 * @param pd
	 */
	private void loginH(final String userName, final ProgressDialog pd) {
		EMChatManager.getInstance().login(userName, SecretUtils.MD5(userName), new EMCallBack() {

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess() {
				// A cancelled dialog leaves progressShow false, so the rest of the success path is
				// skipped.
				if (!progressShow) {
					return;
				}
				// 登陆成功，保存用户名密码
				App.getInstance().setUserName(userName);
				App.getInstance().setPassword(SecretUtils.MD5(userName));
				// If loading groups, conversations or contacts throws, the dialog is dismissed,
				// App logs out and the method returns without opening MainActivity.
				try {
					// 加载所有本地群和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();

					initializeContacts();

				} catch (Exception e) {
					e.printStackTrace();
					// 加载群组、会话或联系人出错
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							App.getInstance().logout(null);
							Toast.makeText(getActivity(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
						App.currentUserNick.trim());
				// A failed nickname update is only logged and does not stop the login.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				if (!getActivity().isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				// 进入主页面
				if (MainActivity.instance != null) {
					// An existing MainActivity is refreshed instead of being started again. Either
					// way, this screen finishes.
					MainActivity.instance.refresh();
				} else {
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
				}
				getActivity().finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// Errors after a cancel are ignored. Otherwise the dialog is dismissed and a toast
				// is shown on the UI thread.
				if (!progressShow) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						Toast.makeText(getActivity(), "登录失败，请检查您用户名或者密码是够正确", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

}
