/*
 * Shows another user's profile, chosen by the id in the "username" extra. The id is first matched
 * against the local contact list and the signed-in name to decide the add and chat buttons. The
 * profile is then fetched from the server while a dialog blocks input. The fetched user is cached
 * in App.userInfoById and drawn into the views. addContact sends a friend request on a worker
 * thread and reports back on the UI thread. Taps on the QR code, topics and chat open other
 * screens with the same id.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.FindUserByIdTask;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.FindUserByUsernameTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Handles clicks for its own views; every listener is registered in initView.
 */
public class ActivityUserInfo extends BaseActionBarActivity implements View.OnClickListener {

    private TextView tv_nickName;
    /**
     * Reference to this activity for the anonymous callbacks, where "this" means the listener
     * instead.
     */
    private ActivityUserInfo me;
    private ImageView iv_icon;
    private ButtonRectangle btn_add;
    private ButtonRectangle btn_chat;
    private List<User> contactList;
    private ProgressDialog progressDialog;
    private ProgressDialog infoDialog;
    /**
     * True when the shown id is a contact or the signed-in user; computed once in initDate and not
     * updated afterward.
     */
    private boolean isFriend;
    private String userId;
    private FindUserByUsernameTask byUsernameTask;
    private AppUser appUser;
    private TextView tv_username;
    private TextView tv_birthday;
    private TextView tv_profession;
    private TextView tv_companyName;
    private TextView tv_qrcode;
    private FindUserByIdTask byUserIdTask;
    private TextView tv_topic;
    /**
     * Built only after a successful fetch; addContact reads its id, so it stays null until the
     * response arrives.
     */
    private AppUserInfo appUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setActionBarTitle("详细资料");
        // initDate must run first: setButtonVisibility in initView reads isFriend and userId, and
        // initNet sends userId.
        initDate();
        initView();
        initNet();


    }

    /**
     * Fetches the user by id and finishes the activity on an empty or failed response, so the
     * screen never stays without data.
     */
    private void initNet() {
        infoDialog = new ProgressDialog(this);
        infoDialog.setMessage("正在获取该用户数据...");
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.show();
        byUserIdTask = new FindUserByIdTask(getApplicationContext());
        byUserIdTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // A body that does not parse to an AppUser yields null here, which leads to the
                // "user does not exist" branch.
                appUser = GsonUtil.getObject(response, AppUser.class);
                infoDialog.dismiss();
                if (appUser == null) {
                    T.showS(me, "该用户不存在");
                    finish();
                } else {
                    appUserInfo = new AppUserInfo();
                    appUserInfo.setUser_id(appUser.getId());
                    appUserInfo.setUser_headurl(appUser.getHeadurl());
                    appUserInfo.setUser_name(appUser.getName());
                    appUserInfo.setUser_nickname(appUser.getNickname());
                    appUserInfo.setUser_username(appUser.getUsername());
                    // Both branches store the fresh object, so an existing cache entry for this id
                    // is always replaced.
                    if (App.userInfoById.get(appUser.getId()) == null) {
                        App.userInfoById.put(appUser.getId(), appUserInfo);

                    } else {
                        App.userInfoById.put(appUser.getId(), appUserInfo);

                    }

                    // Views are filled only from this callback, after appUser is set.
                    initViewData();
                }

            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                infoDialog.dismiss();
                T.showS(getApplicationContext(), "获取用户数据失败！");
                me.finish();
            }
        });
        // The request carries one parameter, "id", set to the id from the intent.
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        byUserIdTask.setMap(map);
        byUserIdTask.doTask();
    }

    /**
     * Looks up the views and sets the buttons before any network data arrives, so only the id from
     * the intent decides them.
     */
    private void initView() {
        tv_topic = (TextView) findViewById(R.id.tv_topic);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        btn_add = (ButtonRectangle) findViewById(R.id.btn_add);
        btn_chat = (ButtonRectangle) findViewById(R.id.btn_chat);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
        setButtonVisibility();
        tv_topic.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        tv_qrcode.setOnClickListener(this);
    }

    private void initViewData() {
        // Icon and nickname are filled by UserUtils; the last argument is passed as null.
        UserUtils.setUserInfo(appUser, iv_icon, tv_nickName, null);
        // Shows the numeric user id under a "service number" label rather than the username.
        setTrimText("服务号：" + appUser.getId(), tv_username);
        String dateTime = null;
        if (appUser.getBirthday() != null) {
            // Birthdays are shown as four-digit year, two-digit month and two-digit day joined by
            // hyphens; a null birthday leaves dateTime null, so the placeholder shows.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            dateTime = df.format(appUser.getBirthday());
        }
        setTrimText(dateTime, tv_birthday);
        setTrimText(appUser.getProfession(), tv_profession);
        setTrimText(appUser.getWorkaddress(), tv_companyName);

    }

    private void setTrimText(String text, TextView textView) {
        // Only null becomes the "not filled in yet" placeholder; an empty string is shown as
        // empty.
        textView.setText(((text == null) ? "暂未填写" : text));
    }

    /**
     * The target id comes from the "username" extra. isFriend becomes true if it matches a
     * contact's userid or the signed-in user's name.
     */
    private void initDate() {
        me = this;
        userId = getIntent().getStringExtra("username");

        contactList = new ArrayList<User>();
        contactList.clear();

        // The contact map also holds four fixed keys for list entries such as new friends and
        // groups; their values are left out so only real contacts are compared.
        Map<String, User> users = App.getInstance().getContactList();
        Iterator<Entry<String, User>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, User> entry = iterator.next();
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots"))
                contactList.add(entry.getValue());
        }
        // The loop does not stop at a match; any matching contact sets isFriend, and nothing
        // resets it to false.
        for (User user : contactList) {
            if (user.getUserid().equals(userId)) {
                isFriend = true;
            }
        }
        // The viewer's own profile also counts as a friend, which hides the add button for it.
        if (App.getInstance().getUserName().equals(userId)) {
            isFriend = true;
        }


    }

    /**
     * Add is shown only for non-friends. The second check then overrides chat: it is hidden for
     * the signed-in user and shown for everyone else, friends or not.
     */
    private void setButtonVisibility() {
        if (isFriend) {
            btn_add.setVisibility(View.GONE);
            btn_chat.setVisibility(View.VISIBLE);
        } else {
            btn_add.setVisibility(View.VISIBLE);
            btn_chat.setVisibility(View.GONE);
        }
        if (App.getInstance().getUserName().equals(userId)) {
            btn_chat.setVisibility(View.GONE);
        } else {
            btn_chat.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Order of checks: self, then already a contact (with a separate message when the contact is
     * blacklisted), and only then a request. Requires appUserInfo, which exists only after the
     * fetch succeeded.
     */
    public void addContact() {
        if (App.getInstance().getUserName().equals(userId)) {
            String str = getString(R.string.not_add_myself);
            T.showS(getApplicationContext(), str);

            return;
        }

        // Contacts are keyed by username; the lookup uses the same id the page was opened with.
        if (App.getInstance().getContactList().containsKey(userId)) {
            //提示已在好友列表中(在黑名单列表里)，无需添加
            if (EMContactManager.getInstance().getBlackListUsernames().contains(userId)) {
                T.showS(getApplicationContext(), "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
                return;
            }
            String message = getString(R.string.This_user_is_already_your_friend);
            T.showS(getApplicationContext(), message);
            return;
        }


        progressDialog = new ProgressDialog(this);
        String message = getResources().getString(R.string.Is_sending_a_request);

        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The SDK request runs on a separate thread. The dialog and toasts are touched only
        // through runOnUiThread, because views must be changed on the main thread.
        new Thread(new Runnable() {
            @SuppressLint("ShowToast")
            public void run() {
                try {
                    String s = getResources().getString(R.string.Add_a_friend);
                    // The request is sent to the fetched user's id, with the "add a friend" string
                    // as the reason text.
                    EMContactManager.getInstance().addContact(appUserInfo.getUser_id(), s);
                    // Unlike the fetch callback, this write only fills a missing cache entry and
                    // keeps an existing one.
                    if (App.userInfoById.get(appUserInfo.getUser_id()) == null) {
                        App.userInfoById.put(appUserInfo.getUser_id(), appUserInfo);

                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String successMessage = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String failureMessage = getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure toast appends the exception message to the localized
                            // text.
                            Toast.makeText(getApplicationContext(), failureMessage + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加好友
            case R.id.btn_add:
                addContact();
                break;
            case R.id.tv_qrcode:
                // The QR screen reads this value from its "username" extra.
                startActivity(new Intent(getApplicationContext(), ActivityUserQrImage.class).putExtra("username", userId));
                break;
            case R.id.tv_topic:
                // The id that the profile is fetched by, so the topics open before the fetch answers.
                startActivity(new Intent(getApplicationContext(), ActivityRecentTopic.class).putExtra("user_id", userId));
                break;
            case R.id.btn_chat:
                startActivity(new Intent(getApplicationContext(), ChatActivity.class).putExtra("userId", userId));
                // Finishing here means going back from the chat skips this profile.
                finish();
                break;
            default:
                break;
        }

    }

}
