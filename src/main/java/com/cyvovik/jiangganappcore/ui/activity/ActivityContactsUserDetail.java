/*
 * Shows one contact's details, taken from a ContactsCommonInfo or an AppUser passed in the
 * launching intent's extras, and offers calling, texting, chatting and adding the person as a
 * friend. onCreate binds the views first and then fills them from the extras, because initDate
 * writes into fields that initView assigns. Buttons whose phone number is missing are hidden, and
 * the numbers are later read back from the text views to build the call and SMS intents. Chatting
 * and friend requests each do their server call on a new thread and return to the UI thread
 * through runOnUiThread to show results.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsCommonInfo;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.utils.SecretUtils;
import com.cyvovik.jiangganappcore.utils.T;

/**
 * Serves as the click listener for all six buttons, and onClick dispatches on the clicked view's
 * id.
 */
public class ActivityContactsUserDetail extends BaseActionBarActivity implements
        View.OnClickListener {

    private ImageButton callfixPhoneButton;
    private ImageButton callShortPhoneButton;
    private ImageButton sendMsgButton;
    private ImageButton callPhoneButton;
    /**
     * Read from the "contactsPerson" extra; when non-null it is used ahead of appUser for starting
     * a chat, and it is copied into a fresh AppUser when adding a friend.
     */
    private ContactsCommonInfo personInfo;
    /**
     * Read from the "addContacts" extra; onClick replaces it with a copy of personInfo when
     * personInfo is present.
     */
    private AppUser appUser;
    /**
     * True when the profile is the current user's own; it hides the chat button.
     */
    private boolean myself = false;
    /**
     * Hides the add-friend button; for an AppUser it also decides whether the detail layout and
     * the mobile number are shown.
     */
    private boolean friend = false;

    private ButtonRectangle addcontacts, contactsPersonChat;

    /**
     * The three number views are the only source the call and SMS intents read from, so the text
     * shown is exactly what gets dialed.
     */
    private TextView fixphoneText;
    private TextView shortphoneText;
    private TextView phoneText;

    private TextView contactsPersonName;
    private TextView contactsPersonJob;
    private TextView contactsPersonDept;

    /**
     * Shown only for an AppUser who is a friend; otherwise INVISIBLE, which keeps its space in the
     * layout.
     */
    private LinearLayout contacts_userdetail_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("详细资料");
        setContentView(R.layout.activity_contacts_userdetail);
        // Must run before initDate, which dereferences the views assigned here.
        initView();
        initDate();
        initNet();
    }

    /**
     * Visibility is set in two passes: the flags first, then per-field checks that can only hide
     * buttons. For example, friend=false makes the add button visible, but an empty mobile number
     * hides it again. If both extras are present, the AppUser values are written last and replace
     * the personInfo name, job and department.
     */
    private void initDate() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing key yields false, so an intent without flags shows both the chat and add
            // buttons.
            myself = bundle.getBoolean("myself");
            friend = bundle.getBoolean("friend");
            if (myself) {
                contactsPersonChat.setVisibility(View.GONE);
            } else {
                contactsPersonChat.setVisibility(View.VISIBLE);
            }
            if (friend) {
                addcontacts.setVisibility(View.GONE);
            } else {
                addcontacts.setVisibility(View.VISIBLE);
            }
            personInfo = (ContactsCommonInfo) bundle
                    .getSerializable("contactsPerson");
            appUser = (AppUser) bundle.getSerializable("addContacts");
            if (personInfo != null) {
                // A null or empty number hides only its call button; the text view keeps its
                // layout text.
                if (personInfo.getTel() != null
                        && !"".equals(personInfo.getTel())) {
                    fixphoneText.setText(personInfo.getTel());
                } else {
                    callfixPhoneButton.setVisibility(View.GONE);
                }

                if (personInfo.getSecondTel() != null
                        && !"".equals(personInfo.getSecondTel())) {
                    shortphoneText.setText(personInfo.getSecondTel());
                } else {
                    callShortPhoneButton.setVisibility(View.GONE);
                }

                if (personInfo.getPhoneNum() != null
                        && !"".equals(personInfo.getPhoneNum())) {
                    phoneText.setText(personInfo.getPhoneNum());
                } else {
                    // Without a mobile number the SMS, call, chat and add buttons are all hidden,
                    // so chatting and adding are offered only to people with a mobile number.
                    sendMsgButton.setVisibility(View.GONE);
                    callPhoneButton.setVisibility(View.GONE);
                    contactsPersonChat.setVisibility(View.GONE);
                    addcontacts.setVisibility(View.GONE);
                }

                contactsPersonName.setText(personInfo.getName());
                // Only null is skipped here; an empty string is still written.
                if (personInfo.getJob() != null) {

                    contactsPersonJob.setText(personInfo.getJob());
                }
                if (personInfo.getDepartname() != null) {

                    contactsPersonDept.setText(personInfo.getDepartname());
                }
                if (personInfo.getSecondTel() != null
                        && !"".equals(personInfo.getSecondTel())) {
                    shortphoneText.setText(personInfo.getSecondTel());
                } else {
                    callShortPhoneButton.setVisibility(View.GONE);
                }

                if (personInfo.getPhoneNum() != null
                        && !"".equals(personInfo.getPhoneNum())) {
                    phoneText.setText(personInfo.getPhoneNum());
                } else {
                    sendMsgButton.setVisibility(View.GONE);
                    callPhoneButton.setVisibility(View.GONE);
                    contactsPersonChat.setVisibility(View.GONE);
                    addcontacts.setVisibility(View.GONE);
                }
            }
            // Same filling as above, but the mobile number is also gated by the friend flag.
            if (appUser != null) {
                if (friend) {
                    contacts_userdetail_layout.setVisibility(View.VISIBLE);
                } else {
                    contacts_userdetail_layout.setVisibility(View.INVISIBLE);
                }

                contactsPersonName.setText(appUser.getUsername());
                if (appUser.getJob() != null) {

                    contactsPersonJob.setText(appUser.getJob());
                }
                if (appUser.getDepartname() != null) {

                    contactsPersonDept.setText(appUser.getDepartname());
                }

                if (appUser.getTel() != null
                        && !"".equals(appUser.getTel())) {
                    fixphoneText.setText(appUser.getTel());
                } else {
                    callfixPhoneButton.setVisibility(View.GONE);
                }

                if (appUser.getSecondTel() != null
                        && !"".equals(appUser.getSecondTel())) {
                    shortphoneText.setText(appUser.getSecondTel());
                } else {
                    callShortPhoneButton.setVisibility(View.GONE);
                }

                if (appUser.getPhonenum() != null
                        && !"".equals(appUser.getPhonenum())) {
                    if (friend) {
                        phoneText.setText(appUser.getPhonenum());
                    } else {
                        // For a non-friend the number is blanked and the SMS and call buttons are
                        // hidden, while chat and add keep the visibility the flags gave them. A
                        // stranger can therefore be chatted with or added without their number
                        // being shown.
                        phoneText.setText("");
                        sendMsgButton.setVisibility(View.GONE);
                        callPhoneButton.setVisibility(View.GONE);
                    }
                } else {
                    sendMsgButton.setVisibility(View.GONE);
                    callPhoneButton.setVisibility(View.GONE);
                    contactsPersonChat.setVisibility(View.GONE);
                    addcontacts.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        // Looks up every view used elsewhere and registers this activity as the listener on the
        // six buttons.
        contacts_userdetail_layout = (LinearLayout) findViewById(R.id.contacts_userdetail_layout);

        contactsPersonName = (TextView) findViewById(R.id.contactsPersonName);
        contactsPersonJob = (TextView) findViewById(R.id.contactsPersonJob);
        contactsPersonDept = (TextView) findViewById(R.id.contactsPersonDept);
        shortphoneText = (TextView) findViewById(R.id.shortphoneText);
        fixphoneText = (TextView) findViewById(R.id.fixphoneText);
        phoneText = (TextView) findViewById(R.id.phoneText);
        callShortPhoneButton = (ImageButton) findViewById(R.id.callShortPhoneButton);
        callShortPhoneButton.setOnClickListener(this);
        callfixPhoneButton = (ImageButton) findViewById(R.id.callfixPhoneButton);
        callfixPhoneButton.setOnClickListener(this);
        sendMsgButton = (ImageButton) findViewById(R.id.sendMsgButton);
        sendMsgButton.setOnClickListener(this);
        callPhoneButton = (ImageButton) findViewById(R.id.callPhoneButton);
        callPhoneButton.setOnClickListener(this);

        contactsPersonChat = (ButtonRectangle) findViewById(R.id.contactsPersonChat);
        contactsPersonChat.setOnClickListener(this);
        addcontacts = (ButtonRectangle) findViewById(R.id.addContacts);
        addcontacts.setOnClickListener(this);
    }

    private void initNet() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callShortPhoneButton:
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // requires the CALL_PHONE permission.
                Intent shortPhoneIntent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + shortphoneText.getText().toString()));
                startActivity(shortPhoneIntent);
                break;
            case R.id.callfixPhoneButton:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + fixphoneText.getText().toString()));
                startActivity(intent);
                break;
            case R.id.sendMsgButton:
                // ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient filled
                // in.
                Uri smsToUri = Uri.parse("smsto:"
                        + phoneText.getText().toString());
                Intent sendMsgIntent = new Intent(Intent.ACTION_SENDTO,
                        smsToUri);
                startActivity(sendMsgIntent);
                break;
            case R.id.callPhoneButton:
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + phoneText.getText().toString()));
                startActivity(phoneIntent);
                break;
            // 添加好友
            case R.id.addContacts:
                if (personInfo != null) {
                    // Replaces any AppUser from the extras, copying only id, name, username,
                    // nickname and head URL, which are the fields addContact reads.
                    appUser = new AppUser();
                    appUser.setId(personInfo.getId());
                    appUser.setName(personInfo.getName());
                    appUser.setUsername(personInfo.getUsername());
                    appUser.setNickname(personInfo.getNickname());
                    appUser.setHeadurl(personInfo.getHeadurl());
                }
                addContact(appUser);
                break;
            case R.id.contactsPersonChat:
                // personInfo takes precedence; if both are null the click does nothing.
                if (personInfo != null) {
                    registUserH(personInfo.getId(), personInfo.getName());
                } else {
                    if (appUser != null) {
                        registUserH(appUser.getId(), appUser.getName());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created in addContact and dismissed by the worker thread's posted runnables on success or
     * failure.
     */
    private ProgressDialog progressDialog;

    // 在环信注册用户并打开聊天界面
    private void registUserH(final String userid, final String username) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 在环信注册用户，密码为用户id的MD5
                    EMChatManager.getInstance()
                            .createAccountOnServer(userid, SecretUtils.MD5(userid));
                    Intent chatIntent = new Intent(
                            getApplicationContext(), ChatActivity.class);
                    chatIntent.putExtra("userId", userid);
                    chatIntent.putExtra("userName", username);
                    startActivity(chatIntent);
                    finish();
                } catch (final EaseMobException e) {
                    // Each error code is handled on the UI thread. -1001 shows the
                    // network_anomalies text, -1015 opens the chat just as success does, -1021 is
                    // ignored silently, -1025 shows illegal_user_name, and any other code shows a
                    // generic error toast.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            int errorCode = e.getErrorCode();
                            if (errorCode == -1001) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == -1015) {
                                // 用户已存在，直接进入聊天
                                Intent chatIntent = new Intent(
                                        getApplicationContext(), ChatActivity.class);
                                chatIntent.putExtra("userId", userid);
                                chatIntent.putExtra("userName", username);
                                startActivity(chatIntent);
                                finish();
                            } else if (errorCode == -1021) {
                                // 此错误码不提示
                            } else if (errorCode == -1025) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        "异常错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Checks locally for a self-add or an existing contact before any network traffic, then sends
     * the friend request on a worker thread behind a progress dialog. For example, a target id
     * equal to the logged-in username shows not_add_myself and returns at once.
     */
    public void addContact(AppUser appUser) {
        // Contact ids double as chat account names, as registUserH shows, so comparing the
        // logged-in username with the target id detects a self-add.
        if (App.getInstance().getUserName().equals(appUser.getId())) {
            T.showS(getApplicationContext(), getString(R.string.not_add_myself));
            return;
        }

        // An id already in the contact list is rejected. A blacklisted contact gets a separate
        // hint to remove them from the blacklist rather than add them again.
        if (App.getContactList().containsKey(appUser.getId())) {
            // 提示已在好友列表中(在黑名单列表里)，不可以添加
            if (EMContactManager.getInstance().getBlackListUsernames()
                    .contains(appUser.getId())) {
                T.showS(getApplicationContext(),
                        "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
                return;
            }
            T.showS(getApplicationContext(), getString(R.string.This_user_is_already_your_friend));
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.Is_sending_a_request));
        // Touching outside does not dismiss the dialog while the request is in flight; the back
        // key can still cancel it under the default cancelable setting.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @SuppressLint("ShowToast")
            public void run() {
                try {
                    // 发送验证消息
                    String message = getResources().getString(R.string.Add_a_friend);
                    // Mirrors the target's profile so it can be cached in App.userInfoById for
                    // later lookup by id.
                    AppUserInfo appUserInfo = new AppUserInfo();
                    appUserInfo.setUser_id(appUser.getId());
                    appUserInfo.setUser_name(appUser.getName());
                    appUserInfo.setUser_username(appUser.getUsername());
                    appUserInfo.setUser_nickname(appUser.getNickname());
                    appUserInfo.setUser_headurl(appUser.getHeadurl());
                    // Sends the request with the localized Add_a_friend text as its reason; any
                    // exception skips the caching and the success toast.
                    EMContactManager.getInstance().addContact(appUserInfo.getUser_id(), message);

                    // Stores the profile only when no entry exists for the id, so an existing
                    // cached profile is never replaced.
                    if (App.userInfoById.get(appUserInfo.getUser_id()) == null) {
                        App.userInfoById.put(appUserInfo.getUser_id(), appUserInfo);
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The dialog is dismissed on the UI thread before the toast appears,
                            // on both the success and the failure path.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_successful), Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
