package com.cyvovik.jiangganappcore.chat.controller;

import java.util.ArrayList;
import java.util.List;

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

    public HXNotifier getNotifier() {
        if (notifier == null) {
            notifier = new HXNotifier();
        }
        return notifier;
    }
}
