/*
 * Coordinates chat contact sync and alerts. asyncFetchContactsFromServer reads the contact
 * usernames from the chat SDK on a new thread and asks the app server for their display names. It
 * then builds a User with an initial-letter header for each one, puts them in the app's shared
 * contact map and the local database, and reports the outcome to the sync listeners. Listener
 * registration and notification use one list guarded by this object's monitor. The new-message
 * notifier is created the first time it is requested.
 */
package com.cyvovik.jiangganappcore.chat.controller;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.chatapi.FindFriendByUserIdTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天的全局帮助类：联系人同步的监听和新消息提醒
 */
public class HXSDKHelper {

    /**
     * 联系人同步完成的回调
     */
    public interface HXSyncListener {
        /**
         * Called with true once the contacts are saved, and with false when either the SDK fetch
         * or the name request fails.
         */
        void onSyncSucess(boolean success);
    }

    /**
     * Shared instance handed out by getInstance.
     */
    protected static HXSDKHelper me;

    /**
     * Accessed only inside the synchronized methods below.
     */
    private final List<HXSyncListener> syncContactsListeners = new ArrayList<HXSyncListener>();

    private HXNotifier notifier;

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is called once per
     * notification.
     */
    public synchronized void addSyncContactListener(HXSyncListener listener) {
        if (listener != null && !syncContactsListeners.contains(listener)) {
            syncContactsListeners.add(listener);
        }
    }

    public synchronized void removeSyncContactListener(HXSyncListener listener) {
        syncContactsListeners.remove(listener);
    }

    public synchronized void notifyContactsSyncListener(boolean success) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (HXSyncListener listener : new ArrayList<HXSyncListener>(syncContactsListeners)) {
            listener.onSyncSucess(success);
        }
    }

    /**
     * 从聊天服务器取好友，按好友显示的名字（姓名，没有时为昵称）定首字母，存入内存和数据库，完成后通知同步监听
     */
    public void asyncFetchContactsFromServer() {
        // The SDK fetch and request setup run off the calling thread; the caller learns the result
        // only through the sync listeners.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<String> usernames = EMContactManager.getInstance().getContactUserNames();
                    FindFriendByUserIdTask task = new FindFriendByUserIdTask(App.getInstance());
                    task.setListeners(new BaseSuccess(App.getInstance()) {
                        @Override
                        public void onResponse(String response) {
                            Map<String, String> names = new HashMap<String, String>();
                            for (AppUserInfo info : GsonUtil.stringToArray(response, AppUserInfo[].class)) {
                                // The display name is user_name, or user_nickname when user_name
                                // is empty; it is keyed by user_id, which is matched against the
                                // chat usernames below.
                                names.put(info.user_id, TextUtils.isEmpty(info.user_name) ? info.user_nickname : info.user_name);
                            }
                            // Writes into the app's shared map, so entries missing from this
                            // response stay in it, and all of them are saved below.
                            Map<String, User> contacts = App.getContactList();
                            for (String username : usernames) {
                                User user = new User();
                                user.setUsername(username);
                                user.setUserid(username);
                                // Falls back to the username itself when the server gave no name
                                // for it.
                                String name = TextUtils.isEmpty(names.get(username)) ? username : names.get(username);
                                // 拼音首字母，非字母为"#"
                                String header = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                                // Any initial outside A to Z becomes "#"; for example, an initial
                                // of "3" is stored as "#".
                                user.setHeader(header.charAt(0) < 'A' || header.charAt(0) > 'Z' ? "#" : header);
                                contacts.put(username, user);
                            }
                            // Replaces the whole stored contact table with the in-memory map
                            // before the listeners are told of success.
                            new UserDao(App.getInstance()).saveContactList(new ArrayList<User>(contacts.values()));
                            notifyContactsSyncListener(true);
                        }
                    }, new BaseError(App.getInstance()) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            notifyContactsSyncListener(false);
                        }
                    });
                    // The request carries the current user name and every contact username joined
                    // by commas, for example "a,b,c".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userid", App.getInstance().getUserName());
                    map.put("friendsUserName", TextUtils.join(",", usernames));
                    task.setMap(map);
                    task.doTask();
                } catch (EaseMobException e) {
                    notifyContactsSyncListener(false);
                }
            }
        }).start();
    }

    public HXNotifier getNotifier() {
        // Created on the first request and reused after that.
        if (notifier == null) {
            notifier = new HXNotifier();
        }
        return notifier;
    }
}
