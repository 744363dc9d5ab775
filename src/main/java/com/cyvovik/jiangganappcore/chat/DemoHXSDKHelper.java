/*
 * Adds a lazily created singleton kept in the parent's me field, a login check based on whether
 * the chat manager has a current user, and logout.
 */
package com.cyvovik.jiangganappcore.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.chat.controller.HXSDKHelper;

/**
 * 本应用的聊天帮助类：登录状态与退出
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    public static DemoHXSDKHelper getInstance() {
        synchronized (HXSDKHelper.class) {
            if (me == null) {
                me = new DemoHXSDKHelper();
            }
        }
        return (DemoHXSDKHelper) me;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /**
     * 退出聊天，清空缓存的联系人
     */
    public void logout(EMCallBack callback) {
        // Clearing App's cache first makes the next App.getContactList call reload from the
        // database.
        App.setContactList(null);
        EMChatManager.getInstance().logout(callback);
    }
}
