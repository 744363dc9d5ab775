/*
 * Verifies an SMS code for the phone number passed in the Intent, then binds the account to this
 * device, logs in, or does both, and finally signs in to the chat server before opening
 * MainActivity. onCreate reads the extras, gathers device details, builds the views and network
 * tasks, and starts a 60-second resend countdown. A correct code leads, by the "type" extra, to a
 * confirm dialog that calls doBondTask or doLogin. A successful bond or login response stores the
 * user in App and calls registUserH, which hands over to loginH. Both share the pd dialog and the
 * progressShow flag, which gates the chat-login callbacks.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.cyvovik.jiangganappcore.action.netImpl.userapi.BondUserTask;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.SendMessageTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.BondModel;
import com.cyvovik.jiangganappcore.bean.flbean.CodeModel;
import com.cyvovik.jiangganappcore.bean.flbean.Result;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.utils.CommonUtils;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GetPhoneInfo;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.MyStringUtils;
import com.cyvovik.jiangganappcore.utils.SecretUtils;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.cryptogram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityBindbNameAndTel extends BaseActionBarActivity {

    private TextView tv_phone_num;
    private ButtonRectangle btn_next;
    private EditText et_code;
    // 传递过来的电话号码
    private String tel;
    private Button btn_code;
    /**
     * Resend countdown; onCreate starts it once and the resend button restarts it.
     */
    private TimeCount time;
    private String errorMsg;
    private String errorCode;
    private String token;
    private String phoneId;
    /**
     * Expected verification code: first from the "code" extra, later replaced by the resend task's
     * response. While null, no input matches.
     */
    private String code;
    private String username;
    private String password;
    private BondUserTask bondUserTask;
    private TextView changeTitle;
    /**
     * Drives the flow: "bondValidate", "loginValidate" or "changePhone". Several methods call
     * equals on it, so the activity needs this extra.
     */
    private String type;
    private String Login = "loginValidate";
    private String Bond = "bondValidate";
    private String titleMsg = "检测到该用户已绑定其他设备，需要验证登录";
    private String userId;
    private FLLoginTask flLoginTask;
    /**
     * Cleared when the user cancels pd; loginH's callbacks check it and do nothing once it is
     * false.
     */
    private boolean progressShow;
    ProgressDialog pd;
    private SendMessageTask sendMessageTask;

    private String trademark;
    private String format;
    private String networkType;
    private String ROM;
    private String resolvingPower;
    private String coreNumber;
    private String RAM;
    private String networkModel;
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_input_code_password);
        getIntentData();
        getPhoneInfo();
        initView();
        initProgressDialog();
        // 实例化sendTask
        initMessageTask();
        initBondTask();
        initData();
        // 60 000 ms total with 1 000 ms ticks gives about 60 button-label updates before the
        // button becomes clickable again.
        time = new TimeCount(60 * 1000, 1000);
        time.start();
    }

    /**
     * For "changePhone", Cancel does not just close: it logs in with the stored password. In other
     * flows it only dismisses pd. OK always shows pd and starts the bond request.
     */
    private void showMyDialog(final String name) {
        //dialog参数设置
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  //先得到构造器
        builder.setTitle("提示"); //设置标题
        if (type.equals("changePhone")) {
            builder.setMessage("是否将" + name + "和之前设备解绑，与此设备绑定");
        } else {
            builder.setMessage("是否将" + name + "和本设备绑定"); //设置内容
        }

        //设置按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pd.show();
                doBondTask();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("changePhone")) {
                    pd.show();
                    doLogin(name, password, pd);
                } else {
                    pd.dismiss();
                }
            }
        });
        builder.show();
    }

    private void initBondTask() {
        bondUserTask = new BondUserTask(this);
        bondUserTask.setListeners(new BaseSuccess(ActivityBindbNameAndTel.this) {
            @Override
            public void onResponse(String response) {
                // A null parse result is ignored silently, so pd stays as it is.
                BondModel bond = GsonUtil.getObject(response, BondModel.class);
                if (bond != null) {
                    errorMsg = bond.getErrorMsg();
                    errorCode = bond.getErrorCode();
                    token = bond.getToken();
                    userId = bond.getUserId();
                    // A non-empty errorCode takes precedence: its message is shown even if a token
                    // came back. Only when errorCode is empty and a token exists does the chat
                    // registration start.
                    if (errorCode != null && !errorCode.equals("")) {
                        T.showS(ActivityBindbNameAndTel.this, errorMsg);
                    } else if (token != null && !token.equals("")) {
                        // The user id must be set before registUserH, whose chain ends in opening
                        // MainActivity.
                        App.setUserId(userId);
                        registUserH(userId, pd);
                        App.setPhoneNum(tel);
                        App.setUsername(username);
                        App.setToken(token);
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

    // 获取手机的相关信息 提交到服务器
    private void getPhoneInfo() {
        // Runs before initView and doBondTask so the device fields are filled when the bond
        // request is built; format and resolvingPower get the same "width*height" value, e.g.
        // "1080*1920".
        trademark = GetPhoneInfo.jixing;
        int width = GetPhoneInfo.getwidth(this);
        int height = GetPhoneInfo.getheight(this);
        format = width + "*" + height;
        resolvingPower = width + "*" + height;
        networkType = GetPhoneInfo.getTypeName(this);
        ROM = GetPhoneInfo.getTotalInternalMemorySize();
        RAM = GetPhoneInfo.getTotalMemorySize(this);
        networkModel = GetPhoneInfo.getYuyingshang(this);
        coreNumber = GetPhoneInfo.getNumCores() + "";
    }

    /**
     * Parameters go into a LinkedHashMap, so insertion order is kept for SignUtils.getSign.
     */
    private void doBondTask() {
        progressShow = true;
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("username", toUnicode(username));
        map.put("password", password);
        // Cuts current milliseconds to seconds by keeping the first 10 digits, e.g. 1234567890123
        // becomes "1234567890".
        map.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0, 10));
        map.put("phoneId", phoneId);
        // The sign is computed when the map holds only username, password, timestamp and phoneId.
        // The device fields added afterwards are sent but are not in the map getSign receives.
        String sign = SignUtils.getSign(map, "http://app.example:8080/FreeApp/service/v1/user/bond");
        map.put("sign", sign);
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

    }

    /**
     * Every value may be null if the launching Intent omits it. tel, type and userType are later
     * used without null checks.
     */
    private void getIntentData() {
        tel = getIntent().getStringExtra("phoneNum");
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        phoneId = getIntent().getStringExtra("phoneId");
        code = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");
        userType = getIntent().getStringExtra("userType");
    }

    /**
     * Only a successful, parseable response changes code. Errors are printed and the earlier code
     * stays valid.
     */
    private void initMessageTask() {
        sendMessageTask = new SendMessageTask(ActivityBindbNameAndTel.this);
        sendMessageTask.setListeners(new BaseSuccess(ActivityBindbNameAndTel.this) {
            @Override
            public void onResponse(String response) {
                CodeModel codeModel = GsonUtil.getObject(response, CodeModel.class);
                if (codeModel != null) {
                    code = codeModel.getCode();
                }
            }
        }, new BaseError(ActivityBindbNameAndTel.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
            }
        });
    }

    /**
     * Fills the map and URL of the resend task from tel and the flow type.
     */
    private void doSendMessageTask(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", tel);
        map.put("type", type);
        sendMessageTask.setMap(map);
        sendMessageTask.setUrl(ForFl.getPUTUrl(map, "https://app.example:8080/FreeApp/service/v1/user/code"));
    }

    private void initView() {
        setTitle("填写验证码");
        changeTitle = (TextView) findViewById(R.id.changeTitle);
        // The explanatory title is only visible in the changePhone flow, though its text is always
        // set.
        if (type.equals("changePhone")) {
            changeTitle.setVisibility(View.VISIBLE);
        }
        changeTitle.setText(titleMsg);
        btn_next = (ButtonRectangle) findViewById(R.id.btn_input_code);
        btn_code = (Button) findViewById(R.id.btn_code);
        tv_phone_num = (TextView) findViewById(R.id.tv_pho_num);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_phone_num.setText(MyStringUtils.getSecretPhoneNum(tel));
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input must equal code exactly; "1234 " passes when code is "1234", but
                // any input fails when code is null.
                if (et_code.getText().toString().trim().equals(code)) {
                    // A network type of 0 is treated as no connection, and nothing is sent.
                    if (CommonUtils.getNetworkType(ActivityBindbNameAndTel.this) == 0) {
                        T.showS(ActivityBindbNameAndTel.this, "您的网络还没有链接上");
                    } else {
                        // Bind and changePhone ask for confirmation first. loginValidate logs in
                        // straight away with the Intent's credentials.
                        if (type.equals("bondValidate")) {
                            showMyDialog(username);
                        } else if (type.equals("loginValidate")) {
                            pd.show();
                            doLogin(username, password, pd);
                        } else if (type.equals("changePhone")) {
                            showMyDialog(username);
                        }
                    }
                } else {
                    T.showS(ActivityBindbNameAndTel.this, "验证码不正确");
                }
            }
        });
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the timer makes the button unclickable again on the next tick.
                time.start();
                doSendMessageTask(type);
            }
        });
    }


    private void initData() {

        // Set up once here and reused by every doLogin call. The callbacks use the application
        // context, not the activity.
        flLoginTask = new FLLoginTask(getApplicationContext());
        flLoginTask.setListeners(new BaseSuccess(getApplicationContext()) {

            @Override
            public void onResponse(String response) {
                Result result = GsonUtil.getObject(response, Result.class);
                if (result != null) {
                    // A non-empty token counts as success. Otherwise the server's errorMsg is
                    // shown and pd is closed.
                    if (result.token != null && !result.token.equals("")) {
                        App.setToken(result.token);
                        try {
                            cryptogram.decrypt(App.key, result.token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
// 登陆成功，缓存用户信息
                        App.setUserId(result.userId);

                        App.setPhoneNum(tel);
                        App.setUsername(username);
                        registUserH(result.userId, pd);
                        // Maps the "userType" extra to stored codes: "within" → "1", "without" →
                        // "2". Any other value leaves App's user type unchanged.
                        if (userType.equals("within")) {
                            App.setUserType("1");
                        } else if (userType.equals("without")) {
                            App.setUserType("2");
                        }
                    } else {
                        // This branch and the error listener are the only places in this task that
                        // close pd. On success it stays up until loginH finishes.
                        pd.dismiss();
                        T.showS(getApplicationContext(), result.errorMsg);
                    }
                }
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                error.printStackTrace();
                T.showS(getApplicationContext(), "服务器异常");
            }
        });

    }


    // 此方法为登陆方法
    private void doLogin(String username, String password, ProgressDialog pd) {
        // Overwrites the username field so the login response handler stores the name actually
        // used.
        this.username = username;
        progressShow = true;
        // Same 10-digit seconds timestamp as doBondTask; the sign again covers these four entries.
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("username", toUnicode(username));
        map.put("password", password);
        map.put("timestamp", timestamp);
        map.put("phoneId", phoneId);
        String sign = SignUtils.getSign(map, "http://app.example:8080/FreeApp/service/v1/user/login");
        map.put("sign", sign);
        flLoginTask.setMap(map);
        flLoginTask.doTask();
        // pd may already be showing from the caller; showing it again is harmless.
        pd.show();

    }

    /**
     * 将字符串转成unicode
     *
     * @param str 待转字符串
     * @return unicode字符串
     */
    public static String toUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            result += "\\u" + Integer.toHexString(str.charAt(i) & 0xffff);
        }
        return result;
    }

    /**
     * Inner class so it can change btn_code directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_code.setText("还没收到短信？点击重发");
            btn_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Set on every tick so the button stays disabled for the whole countdown, even after a
            // restart.
            btn_code.setClickable(false);
            // Integer division floors the seconds, e.g. 59 500 ms shows 59.
            btn_code.setText("短信验证码已发送,请耐心等待 ,如" + millisUntilFinished / 1000
                    + " 秒未收到,点击重发");
        }
    }

    /**
     * Must run before initView's listeners and any task callback use pd.
     */
    private void initProgressDialog() {
        progressShow = true;
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // Outside touches cannot close pd, but the back key can, and that clears progressShow.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage("正在登录,请稍后...");

    }

    /**
     * The account is created on a new thread because it is a blocking network call. Results return
     * through runOnUiThread, and both success and the "already exists" case continue to loginH.
     * The password is always the MD5 of the user id.
     */
    private void registUserH(final String userId, final ProgressDialog pd) {//服务器注册环信
//实际注册在这,此处可以换成自己项目的服务器注册的网络请求
        new Thread(new Runnable() {

            public void run() {
                try {
//服务器注册
                    EMChatManager.getInstance()
                            .createAccountOnServer(userId, SecretUtils.MD5(userId));

//客户端反馈
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Only the setUserName call depends on isFinishing. loginH runs either
                            // way.
                            if (!isFinishing())
                                App.getInstance().setUserName(userId);
                            loginH(userId, pd);
                        }
                    });
                } catch (final EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // -1001 and -1025 show their string resources, -1015 goes on to login,
                            // -1021 shows nothing, and any other code shows a generic failure. pd
                            // is not closed on any of these paths.
                            int errorCode = e.getErrorCode();
                            if (errorCode == -1001) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == -1015) {
                                // 用户已存在，直接登录
                                loginH(userId, pd);
                            } else if (errorCode != -1021) {
                                if (errorCode == -1025) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "登陆失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void loginH(final String userId, final ProgressDialog pd) {//登录环信
        // Uses the same id and MD5 password as registUserH, so login only works for accounts
        // created by that scheme.
        EMChatManager.getInstance().login(userId, SecretUtils.MD5(userId), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // If the user cancelled pd while login was in progress, no session data is saved
                // and no screen opens.
                if (!progressShow) {
                    return;
                }


// 登陆成功，保存用户名密码

                App.getInstance().setUserName(userId);
                // Saved credentials are kept in App for later reconnects.
                App.getInstance().setPassword(SecretUtils.MD5(userId));

                try {
// ** 第一次登录或者之前logout后，加载所有本地群和回话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
// 建议刷新一次联系人
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
//取好友或者群聊失败，不让进入主页面
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            App.getInstance().logout(null);
                            Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
//更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        App.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // The isShowing check avoids dismissing a dialog that is already closed. The
                // isFinishing check skips touching it on a closing activity.
                if (!isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
// 进入主页面
                if (MainActivity.instance != null) {
                    MainActivity.instance.refresh();
                } else {
                    // Started from the application context; an existing MainActivity instance is
                    // refreshed instead. In both cases this activity then finishes.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // A cancelled login ends here silently; otherwise pd closes and a toast is posted
                // to the UI thread.
                if (!progressShow) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();

                        Toast.makeText(getApplicationContext(), "登录失败，请检查您用户名或者密码是够正确", Toast.LENGTH_SHORT)
                                .show();

                    }
                });
            }
        });
    }


    /**
     * 初始化联系人列表
     */
    private void initializeContacts() {
        // Seeds the contact list with only two fixed entries, new-friend notices and group chat,
        // keyed by the same strings as their usernames.
        Map<String, User> userlist = new HashMap<String, User>();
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
        UserDao dao = new UserDao(ActivityBindbNameAndTel.this);
        List<User> users = new ArrayList<User>(userlist.values());
        // The same entries are kept in memory (App) and persisted through UserDao, so both start
        // with the same two rows.
        dao.saveContactList(users);
    }


}
