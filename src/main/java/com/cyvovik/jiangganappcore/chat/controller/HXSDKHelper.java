package com.cyvovik.jiangganappcore.chat.controller;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;

import java.util.ArrayList;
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
        void onSyncSucess(boolean success);
    }

    protected static HXSDKHelper me;

    private final List<HXSyncListener> syncContactsListeners = new ArrayList<HXSyncListener>();

    private HXNotifier notifier;

    public static HXSDKHelper getInstance() {
        return me;
    }

    public synchronized void addSyncContactListener(HXSyncListener listener) {
        if (listener != null && !syncContactsListeners.contains(listener)) {
            syncContactsListeners.add(listener);
        }
    }

    public synchronized void removeSyncContactListener(HXSyncListener listener) {
        syncContactsListeners.remove(listener);
    }

    public synchronized void notifyContactsSyncListener(boolean success) {
        for (HXSyncListener listener : new ArrayList<HXSyncListener>(syncContactsListeners)) {
            listener.onSyncSucess(success);
        }
    }

    /**
     * 从聊天服务器取好友，存入内存和数据库，完成后通知同步监听
     */
    public void asyncFetchContactsFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    Map<String, User> contacts = App.getContactList();
                    for (String username : EMContactManager.getInstance().getContactUserNames()) {
                        User user = new User();
                        user.setUsername(username);
                        user.setUserid(username);
                        // 拼音首字母，非字母为"#"
                        String header = HanziToPinyin.getInstance().get(username.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
                        user.setHeader(header.charAt(0) < 'A' || header.charAt(0) > 'Z' ? "#" : header);
                        contacts.put(username, user);
                    }
                    new UserDao(App.getInstance()).saveContactList(new ArrayList<User>(contacts.values()));
                } catch (EaseMobException e) {
                    success = false;
                }
                notifyContactsSyncListener(success);
            }
        }).start();
    }

    public HXNotifier getNotifier() {
        if (notifier == null) {
            notifier = new HXNotifier();
        }
        return notifier;
    }
}
