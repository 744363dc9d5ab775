/*
 * Names the contact table and its columns, and passes every call straight to the shared
 * DemoDBManager. Building an instance first initializes that manager with the given context, so
 * the database is ready before any method here runs.
 */
package com.cyvovik.jiangganappcore.chat.db;

import android.content.Context;

import com.cyvovik.jiangganappcore.chat.bean.User;

import java.util.List;
import java.util.Map;

/**
 * 联系人的本地存储
 */
public class UserDao {
    public static final String TABLE_NAME = "users";
    /**
     * This key column holds the chat username and is the table's primary key.
     */
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_USERID = "userid";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_HEADER = "header";

    public UserDao(Context context) {
        DemoDBManager.getInstance().onInit(context);
    }

    /**
     * 保存联系人列表（替换原有的）
     */
    public void saveContactList(List<User> contactList) {
        DemoDBManager.getInstance().saveContactList(contactList);
    }

    /**
     * 获取联系人，以用户名为键
     */
    public Map<String, User> getContactList() {
        return DemoDBManager.getInstance().getContactList();
    }

    /**
     * 按用户id删除联系人
     *
     * @return 删除的条数
     */
    public int deleteContactById(String userid) {
        return DemoDBManager.getInstance().deleteContactById(userid);
    }
}
