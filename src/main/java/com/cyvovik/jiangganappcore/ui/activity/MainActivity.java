/*
 * Hosts five tabs: each button in main_tabs is bound by index to a fragment, and showTab hides the
 * current one and shows or first adds the chosen one. On create it also fetches the logged-in
 * user's profile into App.appUser and installs a contact listener. When chat is logged in it
 * fetches contacts, and in all cases it starts LoopService. refresh(), which the login screen
 * calls after a re-login, clears and re-fetches the profile and detaches and reattaches every
 * added fragment so each rebuilds.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.UserDetailTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.chat.Constant;
import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;
import com.cyvovik.jiangganappcore.chat.bean.InviteMessage;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.InviteMessgeDao;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentContacts;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentFaxian;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentMine;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentService;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentWork;
import com.cyvovik.jiangganappcore.ui.service.activity.LoopService;
import com.cyvovik.jiangganappcore.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：底部一排标签，每个标签一页（Fragment），同时取登录用户的资料
 */
public class MainActivity extends BaseActivity {

    /**
     * Static handle set in onCreate and cleared in onDestroy; the login screen checks it to
     * refresh this screen instead of starting a new one.
     */
    public static MainActivity instance;

    /** 账号在别处登录 */
    public boolean isConflict;

    /**
     * titles, fragments and the buttons in main_tabs are parallel: addTab appends to all three at
     * once, so index i names the same tab in each.
     */
    private final List<String> titles = new ArrayList<String>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private LinearLayout main_tabs;
    /**
     * Stays -1 until the first showTab call, so the first call has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        main_tabs = (LinearLayout) findViewById(R.id.main_tabs);
        addTab("工作", new FragmentWork());
        addTab("服务", new FragmentService());
        addTab("通讯录", new FragmentContacts());
        addTab("发现", new FragmentFaxian());
        addTab("我", new FragmentMine());
        // Called only after all five tabs exist, since showTab walks every button.
        showTab(0);
        loadUser();
        EMContactManager.getInstance().setContactListener(new MyContactListener());
        if (DemoHXSDKHelper.getInstance().isLogined()) {
            DemoHXSDKHelper.getInstance().asyncFetchContactsFromServer();
        }
        // 定时广播登录用户的id（PollingTaskReceiver据此刷新通讯录）
        startService(new Intent(this, LoopService.class));
    }

    private void addTab(String title, Fragment fragment) {
        // The index is taken before the append, so the first tab gets 0 and its button shows
        // fragment 0.
        final int index = titles.size();
        titles.add(title);
        fragments.add(fragment);
        Button tab = new Button(this);
        tab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(index);
            }
        });
        // Width 0 with weight 1 gives every tab button an equal share of the row.
        main_tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 显示第index页，隐藏当前页
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments.get(current));
        }
        Fragment fragment = fragments.get(index);
        // A fragment is added only the first time it is shown; later visits just show it again, so
        // its state survives tab switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_content, fragment);
        }
        ft.commit();
        current = index;
        setTitle(titles.get(index));
        // Exactly one button, the one at index, is marked selected.
        for (int i = 0; i < main_tabs.getChildCount(); i++) {
            main_tabs.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * 取登录用户的资料，放入App.appUser
     */
    private void loadUser() {
        // Without a logged-in user id no request is made and App.appUser is left unchanged.
        if (App.getLoginUserId() == null) {
            return;
        }
        UserDetailTask task = new UserDetailTask(this);
        task.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                AppUser user = GsonUtil.getObject(response, AppUser.class);
                // Stores the profile only when it parsed and has an id; otherwise App.appUser
                // keeps its value, which is null after refresh().
                if (user != null && user.getId() != null) {
                    App.appUser = user;
                }
            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getLoginUserId());
        task.setMap(map);
        task.doTask();
    }

    public boolean getCurrentAccountRemoved() {
        return false;
    }

    /**
     * 重新登录后：重取用户资料，各页重新载入
     */
    public void refresh() {
        // Cleared first so no stale profile stays in App until the new response arrives.
        App.appUser = null;
        loadUser();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                // A detach followed by an attach in the same transaction makes each added fragment
                // rebuild its view; fragments never shown are skipped.
                ft.detach(fragment).attach(fragment);
            }
        }
        // commitAllowingStateLoss lets the commit go through after state is saved, which can be
        // the case here because refresh() is called from the login screen while this activity is
        // in the background.
        ft.commitAllowingStateLoss();
    }

    /**
     * 好友申请的监听：收到的申请存入"申请与通知"并加未读数，同意或增加的好友从聊天服务器取回
     */
    private class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(List<String> usernameList) {
            DemoHXSDKHelper.getInstance().asyncFetchContactsFromServer();
        }

        @Override
        public void onContactInvited(String username, String reason) {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setReason(reason);
            // The invite is stamped with the local time it was received.
            msg.setTime(System.currentTimeMillis());
            new InviteMessgeDao(App.getInstance()).saveMessage(msg);
            // Needs the new-friends entry to be in App's contact list; its unread count grows by
            // one for each invite.
            User newFriends = App.getContactList().get(Constant.NEW_FRIENDS_USERNAME);
            newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
        }

        @Override
        public void onContactAgreed(String username) {
            DemoHXSDKHelper.getInstance().asyncFetchContactsFromServer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
