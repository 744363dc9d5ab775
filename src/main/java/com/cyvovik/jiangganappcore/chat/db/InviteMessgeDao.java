/*
 * Data-access layer for the new_friends_msgs invitation table, in which every method forwards
 * straight to the DemoDBManager singleton that does the storage. The constructor passes the
 * Context to DemoDBManager.onInit before any other call can be made through this object. The
 * column constants give other code the table and column names for building ContentValues for
 * updateMessage.
 */
package com.cyvovik.jiangganappcore.chat.db;

import android.content.ContentValues;
import android.content.Context;

import com.cyvovik.jiangganappcore.chat.bean.InviteMessage;

import java.util.List;

public class InviteMessgeDao {
    public static final String TABLE_NAME      = "new_friends_msgs";
    public static final String COLUMN_NAME_ID  = "id";
    public static final String COLUMN_NAME_FROM  = "username";
    public static final String COLUMN_NAME_GROUP_ID  = "groupid";
    public static final String COLUMN_NAME_GROUP_Name  = "groupname";
    public static final String COLUMN_NAME_REASON  = "reason";
    public static final String COLUMN_NAME_TIME  = "time";
    public static final String COLUMN_NAME_STATUS  = "status";
    public static final String COLUMN_NAME_ISINVITEFROMME  = "isInviteFromMe";

    /**
     * Each new DAO calls onInit again on the same shared manager instance, not on a private copy.
     */
    public InviteMessgeDao(Context context) {
        DemoDBManager.getInstance().onInit(context);
    }

    /**
     * 保存消息
     *
     * @param message
     * @return 返回这条messaged在db中的id
     */
    public Integer saveMessage(InviteMessage message) {
        // Returns whatever id DemoDBManager assigns to the stored row, unchanged.
        return DemoDBManager.getInstance().saveMessage(message);
    }

    /**
     * 更新消息状态
     */
    public void updateMessage(int msgId, ContentValues values) {

        // The ContentValues are handed over as given, so their keys must match the column names
        // declared above.
        DemoDBManager.getInstance().updateMessage(msgId, values);
    }


    /**
     * 获取message list
     *
     * @return
     */
    public List<InviteMessage> getMessagesList(InviteMessage message) {
        return DemoDBManager.getInstance().getMessagesList(message);
    }

    /**
     * Deletes records keyed by the sender's username string; the int overload below deletes by
     * record id instead.
     */
    public void deleteMessage(String from) {

        DemoDBManager.getInstance().deleteMessage(from);
    }

    public void deleteMessage(int id) {

        DemoDBManager.getInstance().deleteMessage(id);
    }
}
