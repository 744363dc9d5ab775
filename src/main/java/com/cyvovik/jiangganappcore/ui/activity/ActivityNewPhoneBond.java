/*
 * Lets a user bind a new phone number by confirming an SMS code, then signs them in to the app and
 * the EMChatManager chat service. The phone typed in the field is stored when a code is requested,
 * and the server's code response fills `code` and starts a 60-second countdown. A matching entry
 * opens a confirmation dialog, whose OK button sends the bond request with the account and device
 * details. On success the token and user data go into App, and the chat account is registered and
 * then logged in. After login the contacts are seeded and the screen finishes into MainActivity.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.BondUserTask;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.SendMessageTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.BondModel;
import com.cyvovik.jiangganappcore.bean.flbean.CodeModel;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GetPhoneInfo;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.MyStringUtils;
import com.cyvovik.jiangganappcore.utils.SecretUtils;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityNewPhoneBond extends BaseActivity implements View.OnClickListener{

	private EditText et_phone_new ;
	private EditText et_code_new ;
	private Button btn_code_new;
	private ButtonRectangle btn_input_code_new;
	private SendMessageTask sendMessageTask;
	
	private BondUserTask bondUserTask;
	private String coreNumber;
	/**
	 * SMS code taken from the server response; it stays null until a code arrives, so any entry
	 * fails the submit check until then.
	 */
	private String code;
	private String errorMsg;
	private String errorCode;
	private String token;
	private String userId;
	private String name;
	private String pass;
	/**
	 * Phone number captured when a code is requested; the bond request and App use this value even
	 * if the field is edited afterwards.
	 */
	private String tel;
	private TimeCount time;
	private String titleMsg = "检测到该用户已绑定其他设备，需要验证登录";
	/**手机以下唯一信息**/
	//品牌
	private String trademark;
	//格式
	private String format;
	//网络类型
	private String networkType;
	//内存（容量）
	private String ROM;
	//存储（运存）
	private String RAM;
	//网络运营商
	private String networkModel;
	//分辨率
	private String resolvingPower;
	/**
	 * Intent extra compared case-insensitively with "true"; it only picks the wording of the
	 * confirmation dialog.
	 */
	private String isBond;
	//定义进度条持有方法的是否显示参数
	private boolean progressShow;
	ProgressDialog pd; // 进度条
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_phone);
		// Device details are read before any request needs them; the listeners and the progress
		// dialog are set up here, before the user can press either button.
		getPhoneInfo();
		GetIntentData();
		initView();
		initBondTask();
		initMessageTask();
		initProgressDialog();
	}
	
	/**初始化进度条DIalog**/
	private void initProgressDialog() {
		progressShow = true;
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// Cancelling the dialog does not stop the requests already started; it only stops the
		// login callbacks from acting, through progressShow.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("正在登录,请稍后...");
	}

	private void GetIntentData() {
		name = getIntent().getStringExtra("name");
		pass = getIntent().getStringExtra("pass");
		isBond = getIntent().getStringExtra("isBond");
	}

	private void initView() {
		et_phone_new = (EditText) findViewById(R.id.et_phone_new);
		et_code_new = (EditText) findViewById(R.id.et_code_new);
		btn_code_new = (Button) findViewById(R.id.btn_code_new);
		btn_input_code_new = (ButtonRectangle) findViewById(R.id.btn_input_code_new);
		btn_code_new.setOnClickListener(this);
		btn_input_code_new.setOnClickListener(this);
		// 60-second countdown with one-second ticks; it is started only when a code response
		// parses to a CodeModel.
		time = new TimeCount(60000, 1000);
	}

	private void showMyTelDialog(String name, String tel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// The wording differs only in the added bind request when the account is not yet bound;
		// both messages show the name and the new number.
		if (isBond.equalsIgnoreCase("true")) {
			builder.setMessage("确定要将 " + name + " 的手机号码改成"+tel+"吗？");
		}else{
			builder.setMessage("确定要将 " + name + " 的手机号码改成"+tel+"并进行绑定吗？");
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming is the only path to doBondTask, so a bond request always follows a
				// successful code check.
				doBondTask();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code_new:
			// Trimmed before the empty check, so a field of only spaces is treated as empty and no
			// code is requested.
			tel = et_phone_new.getText().toString().trim();
			if (MyStringUtils.isNotEmpty(tel)) {
				doSendMessageTask("bondValidate", tel);
			} else {
				T.showS(this, "请输入新手机号码");
			}
			break;
		case R.id.btn_input_code_new:
			// 第二次验证码（验证）
			if (et_code_new.getText().toString().trim().equals(code)) {
				showMyTelDialog(name,tel);
			} else {
				T.showS(this, "验证码不正确");
			}
			break;
		}
	}
	/***-------------------短信方法---------------------***/
	private void initMessageTask() {
		sendMessageTask = new SendMessageTask(this);
		sendMessageTask.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				// A response that does not parse to a CodeModel leaves the timer stopped and
				// `code` unchanged.
				CodeModel codeModel = GsonUtil.getObject(response, CodeModel.class);
				if (codeModel != null) {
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
		sendMessageTask.setUrl(ForFl.getPUTUrl(map,"https://service.example:8080/FreeApp/service/v1/user/code"));
	}
	/***-------------------短信方法---------------------***/
	
	/***-------------------绑定方法---------------------***/
	private void initBondTask() {
		bondUserTask = new BondUserTask(this);
		bondUserTask.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				BondModel bond = GsonUtil.getObject(response, BondModel.class);
				if (bond != null) {
					errorMsg = bond.getErrorMsg();
					errorCode = bond.getErrorCode();
					token = bond.getToken();
					userId = bond.getUserId();
					// A non-empty error code wins over any token: the dialog is dismissed and the
					// server message is shown.
					if (errorCode != null && !errorCode.equals("")) {
						pd.dismiss();
						T.showS(ActivityNewPhoneBond.this, errorMsg);
					} else {
						// Only a non-empty token stores the session in App and goes on to chat
						// registration; the dialog stays up until the chat login finishes.
						if (token != null && !token.equals("")) {
							App.setUserId(userId);
							App.setPhoneNum(tel);
							App.setUsername(name);
							App.setToken(token);
							// 登录环信
							registUserH(userId, pd);
						}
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

	private void doBondTask() {
		progressShow = true;
		// Insertion order is kept, so the entries reach SignUtils and the request in the order
		// they are put.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("username", toUnicode(name));
		map.put("password", pass);
		// Keeps the first 10 digits of the millisecond clock, which gives whole seconds; for
		// example, 1234567890123 becomes "1234567890".
		map.put("timestamp", String.valueOf(System.currentTimeMillis())
				.substring(0, 10));
		map.put("phoneId", getUUID());
		// At this point the map holds only username, password, timestamp and phoneId, so the sign
		// is computed over those four entries.
		map.put("sign", SignUtils.getSign(map,"http://service.example:8080/FreeApp/service/v1/user/bond"));
		
		// Phone number and device details are added after the sign entry, so they are not part of
		// the value passed to getSign.
		map.put("phoneNum", tel);
		map.put("OS", "Android");
		map.put("trademark", trademark);
		map.put("format", format);
		map.put("networkType", networkType);
		map.put("ROM", ROM);
		map.put("resolvingPower", resolvingPower);
		map.put("coreNumber", coreNumber);
		map.put("RAM", RAM);
		map.put("networkModel", networkModel);
		
		bondUserTask.setMap(map);
		bondUserTask.doTask();
		// The dialog is shown right after the task is started; progressShow was reset above, so a
		// previous cancel does not silence this attempt.
		pd.show();
	}

	public static String toUnicode(String s) {
		String result = "";
		for (int i = 0; i < s.length(); i++) {
			result = result + "\\u" + Integer.toHexString(s.charAt(i) & 0xffff);
		}
		return result;
	}

	private String getUUID() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		// The TelephonyManager device id is sent as phoneId.
		return tm.getDeviceId();
	}

	private void getPhoneInfo() {
		trademark = GetPhoneInfo.jixing;
		int width = GetPhoneInfo.getwidth(this);
		int height = GetPhoneInfo.getheight(this);
		// Format and resolvingPower get the same "width*height" text, for example "1080*1920".
		format = width + "*" + height;
		resolvingPower = width + "*" + height;
		networkType = GetPhoneInfo.getTypeName(this);
		ROM = GetPhoneInfo.getTotalInternalMemorySize();
		RAM = GetPhoneInfo.getTotalMemorySize(this);
		networkModel = GetPhoneInfo.getYuyingshang(this);
		coreNumber = GetPhoneInfo.getNumCores()+"";
	}

	/***-------------------绑定方法---------------------***/
	
	/**
	 * 注册环信
	 * 
	 * @param userId
	 */
	private void registUserH(final String userId, final ProgressDialog pd) {
		// createAccountOnServer is called synchronously, so it runs on a new thread, and all UI
		// work is posted back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The chat password is the MD5 of the user id; loginH derives it the same way,
					// so both calls must keep the same rule.
					EMChatManager.getInstance().createAccountOnServer(userId,
							SecretUtils.MD5(userId));
					runOnUiThread(new Runnable() {
						public void run() {
							if (!ActivityNewPhoneBond.this.isFinishing()) {
								App.getInstance().setUserName(userId);
							}
							// 登陆到环信的服务器
							loginH(userId, pd);
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							// 按环信注册错误码处理
							int errorCode = e.getErrorCode();
							// Only -1015 (the name is already registered) continues to login. The
							// other codes show a toast, or nothing for -1021, and leave the
							// progress dialog open.
							if (errorCode == -1001) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.network_anomalies),
										Toast.LENGTH_SHORT).show();
							} else if (errorCode == -1015) {
								// 该用户名已经注册过了，可以直接用这个名字登录
								loginH(userId, pd);

							} else if (errorCode == -1021) {
								// 不提示
							} else if (errorCode == -1025) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.illegal_user_name), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getApplicationContext(), "登陆失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 登陆到环信服务器
	 * 
	 * @param userId
	 */
	private void loginH(final String userId, final ProgressDialog pd) {
		EMChatManager.getInstance().login(userId, SecretUtils.MD5(userId),
				new EMCallBack() {// 回调

					@Override
					public void onSuccess() {
						// When the user has cancelled the dialog, a successful login is ignored:
						// nothing is cached and the screen stays open.
						if(progressShow){
							// 缓存
							App.getInstance().setUserName(userId);
							App.getInstance().setPassword(SecretUtils.MD5(userId));
							try {
								// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();

								// 初始化联系人
								initializeContacts();
							} catch (Exception e) {
								e.printStackTrace();
								// 取好友或者群聊失败，不让进入主页面
								runOnUiThread(new Runnable() {
									public void run() {
										pd.dismiss();
										App.getInstance().logout(null);
										Toast.makeText(
												getApplicationContext(),
												R.string.login_failure_failed,
												Toast.LENGTH_LONG).show();
									}
								});
								// Returning here skips the nick update, the screen switch and
								// finish.
								return;
							}
							// 更新当前用户的nickname
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(
											App.currentUserNick.trim());
							if (!updatenick) {
								Log.e("LoginActivity", "update current user nick fail");
							}
							// Dismissing only while the activity is alive and the dialog is
							// showing avoids dismissing a dialog whose window is gone.
							if (!ActivityNewPhoneBond.this.isFinishing()
									&& pd.isShowing()) {
								pd.dismiss();
							}
							// 进入主页面
							if (MainActivity.instance != null) {
								MainActivity.instance.refresh();
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								startActivity(intent);
							}
							finish();
						}
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						// Failures after a cancel are silent, and the toast is posted to the UI
						// thread together with the dismiss.
						if(progressShow){
							runOnUiThread(new Runnable() {
								public void run() {
									pd.dismiss();
									Toast.makeText(
											getApplicationContext(),
											"登录失败，请检查您用户名或者密码是够正确",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
	}

	/**
	 * 初始化联系人
	 */
	private void initializeContacts() {
		// Seeds two fixed entries, the new-friends item and the group-chat item, keyed by their
		// usernames and labelled from string resources.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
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
		UserDao dao = new UserDao(ActivityNewPhoneBond.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}
	
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code_new.setText("获取验证码");
			btn_code_new.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the button disabled and shows whole seconds left; for example, 59500 ms left
			// shows "59 秒".
			btn_code_new.setClickable(false);
			btn_code_new.setText(millisUntilFinished / 1000 + " 秒");
		}
	}
}
