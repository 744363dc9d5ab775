/*
 * Runs a two-step server login and then a login to the Easemob chat service before opening the
 * main screen. login() checks the network and the fields, shows the shared progress dialog and
 * sends a signed validation request. That listener either reports an error, hands off to the bind
 * screen when the response carries a type, or calls doLogin() for the second signed request. The
 * login listener stores the token and user data in App, then creates the chat account on a
 * background thread and logs into chat on the UI thread. It then seeds the contact list and opens
 * or refreshes MainActivity, and every failure branch dismisses the dialog.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.FLLoginTask;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.FLLoginValidateTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.Result;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityRegisterAgreement;
import com.cyvovik.jiangganappcore.utils.CommonUtils;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SecretUtils;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.cryptogram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录：先验证设备（未绑定或绑定了其他设备时转到短信验证），再登录并登录环信，进入主界面
 */
public class ActivityLogin extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Static handle to the live login screen: set in onCreate and cleared in onDestroy, so it is
     * null whenever no login screen exists.
     */
    public static ActivityLogin instance;
    private EditText et_username;
    private EditText et_password;
    /**
     * The trimmed input is captured by login() and read later by signedMap and both listeners, so
     * it must be set before either task runs.
     */
    private String username;
    private String password;
    private FLLoginValidateTask validateTask;
    private FLLoginTask flLoginTask;
    /**
     * Created once in onCreate and shown by login(); every terminal branch (error, hand-off, chat
     * success or failure) dismisses it, and it cannot be dismissed by tapping outside.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_login);
        setActionBarTitle("登录");
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_problem).setOnClickListener(this);
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("正在登录,请稍后...");
        // Must run here, before any click, because login() and doLogin() only set a parameter map
        // on tasks that initNet creates.
        initNet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, ActivityRegisterAgreement.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ActivityForgetPassword.class));
                break;
            case R.id.tv_problem:
                startActivity(new Intent(this, ActivityProblemDes.class));
                break;
        }
    }

    /**
     * Builds both tasks and their listeners once; each attempt only replaces the task's map and
     * runs it again, so the same listener objects serve every attempt.
     */
    private void initNet() {
        validateTask = new FLLoginValidateTask(this);
        validateTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                Result result = GsonUtil.getObject(response, Result.class);
                // The checks run in order: an unparseable body, then a server error message, then
                // a non-empty type. Only a result with none of these goes on to the second
                // request.
                if (result == null) {
                    pd.dismiss();
                    T.showS(context, "数据解析失败!");
                } else if (result.errorMsg != null) {
                    pd.dismiss();
                    T.showS(context, result.errorMsg);
                } else if (!TextUtils.isEmpty(result.type)) {
                    // 未绑定本设备：短信验证后绑定或登录
                    pd.dismiss();
                    // For the bind branch the dialog is dismissed because this screen leaves the
                    // flow; the credentials, device id and server fields travel as extras so the
                    // bind screen can finish the login itself.
                    Intent intent = new Intent(context, ActivityBindbNameAndTel.class);
                    intent.putExtra("phoneNum", result.phoneNum);
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    intent.putExtra("phoneId", getUUID());
                    intent.putExtra("code", result.code);
                    intent.putExtra("type", result.type);
                    intent.putExtra("userType", result.userType);
                    startActivity(intent);
                } else {
                    // The second request builds a new map, so it gets a fresh timestamp and a
                    // signature computed with the login URL.
                    doLogin();
                }
            }
        }, new ServerError());

        flLoginTask = new FLLoginTask(this);
        flLoginTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                Result result = GsonUtil.getObject(response, Result.class);
                // The login succeeds only when the token is non-null and non-empty; anything else
                // ends the flow here with a toast.
                if (result != null && result.token != null && !result.token.equals("")) {
                    App.setToken(result.token);
                    try {
                        cryptogram.decrypt(App.key, result.token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    App.setUserId(result.userId);
                    App.setPhoneNum(result.phoneNum);
                    App.setUsername(username);
                    // Maps the server's userType to a stored code: "within" becomes "1", and any
                    // other value, including null, becomes "2".
                    App.setUserType("within".equals(result.userType) ? "1" : "2");
                    // The dialog stays up here; the chat registration and login steps dismiss it
                    // when they finish.
                    registUserH(result.userId);
                } else {
                    pd.dismiss();
                    T.showS(context, result == null ? "数据解析失败!" : result.errorMsg);
                }
            }
        }, new ServerError());
    }

    /**
     * A shared network-failure handler: each task gets its own instance, and both dismiss the
     * dialog and show one generic message.
     */
    private class ServerError extends BaseError {
        ServerError() {
            super(ActivityLogin.this);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            pd.dismiss();
            volleyError.printStackTrace();
            T.showS(context, "服务器异常");
        }
    }

    /**
     * The early returns happen before pd.show(), so a rejected attempt leaves no dialog to
     * dismiss.
     */
    private void login() {
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, "网络您的网络没有链接", Toast.LENGTH_SHORT).show();
            return;
        }
        username = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        pd.show();
        // The URL is passed into signedMap because the signature is computed with it, so the
        // validate and login requests carry different signatures.
        validateTask.setMap(signedMap("http://app.service.example:8080/FreeApp/service/v1/user/loginValidate"));
        validateTask.doTask();
    }

    private void doLogin() {
        flLoginTask.setMap(signedMap("http://app.service.example:8080/FreeApp/service/v1/user/login"));
        flLoginTask.doTask();
    }

    /**
     * 登录参数和签名，签名的前16位留作解密token的key
     */
    private Map<String, String> signedMap(String url) {
        // A LinkedHashMap keeps insertion order, so the signature sees username, password,
        // timestamp and phoneId in that order. It is computed before "sign" is put, so it covers
        // only those four entries.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("username", ActivityBindbNameAndTel.toUnicode(username));
        map.put("password", password);
        // The first ten digits of the millisecond clock give whole seconds: 1700000000123 becomes
        // "1700000000". This holds while the millisecond value has 13 digits.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0, 10));
        map.put("phoneId", getUUID());
        map.put("sign", SignUtils.getSign(map, url));
        return map;
    }

    private String getUUID() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id serves as phoneId in every signed map and in the bind-screen
        // extras; reading it needs the phone-state permission.
        return tm.getDeviceId();
    }

    /**
     * 以用户ID注册环信（已注册时直接登录）
     */
    private void registUserH(final String userId) {
        // Account creation is a blocking network call, so it runs on a plain thread; all view work
        // goes back through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The chat password is the MD5 of the userId; loginH derives it the same way,
                    // and the two must stay identical.
                    EMChatManager.getInstance().createAccountOnServer(userId, SecretUtils.MD5(userId));
                } catch (final EaseMobException e) {
                    // Error code -1015 falls through to the chat login like a success. Any other
                    // code ends the flow with a toast: the illegal-user-name text for -1025, a
                    // generic text otherwise.
                    if (e.getErrorCode() != -1015) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                pd.dismiss();
                                Toast.makeText(getApplicationContext(), e.getErrorCode() == -1025
                                        ? getString(R.string.illegal_user_name) : "登陆失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                }
                // Reached after a successful creation or a -1015 error; the chat login is started
                // from the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        loginH(userId);
                    }
                });
            }
        }).start();
    }

    private void loginH(final String userId) {
        // The callbacks can arrive off the UI thread, which is why the success and error handlers
        // post their view work with runOnUiThread.
        EMChatManager.getInstance().login(userId, SecretUtils.MD5(userId), new EMCallBack() {
            @Override
            public void onSuccess() {
                // The chat credentials are kept in App: the userId as the user name and its MD5 as
                // the password.
                App.getInstance().setUserName(userId);
                App.getInstance().setPassword(SecretUtils.MD5(userId));
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                // The contact list is reset to the two placeholder entries before the main screen
                // appears.
                initializeContacts();
                EMChatManager.getInstance().updateCurrentUserNick(App.currentUserNick.trim());
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // On a re-login an existing MainActivity is refreshed instead of starting
                        // a second one; in both cases this screen finishes.
                        if (MainActivity.instance != null) {
                            MainActivity.instance.refresh();
                        } else {
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), "登录失败，请检查您用户名或者密码是够正确", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 联系人列表先放入"申请与通知"和"群聊"两项
     */
    private void initializeContacts() {
        // Replaces App's contact list with exactly two entries keyed by their own usernames. It
        // saves the same two entries through UserDao, so memory and the database start out
        // matching.
        Map<String, User> userlist = new HashMap<String, User>();
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        newFriends.setNick(getString(R.string.Application_and_notify));
        userlist.put("item_new_friends", newFriends);
        User groupUser = new User();
        groupUser.setUsername("item_groups");
        groupUser.setNick(getString(R.string.group_chat));
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);
        App.setContactList(userlist);
        new UserDao(this).saveContactList(new ArrayList<User>(userlist.values()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not keep a destroyed activity reachable.
        instance = null;
    }
}
