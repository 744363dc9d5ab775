/*
 * Owns the chat SQLite database, which has a contact table and a notice table, behind one
 * process-wide instance. onInit must run before any other method, because each of them uses the
 * helper that onInit creates; UserDao's constructor makes that call. Every public method is
 * synchronized on the instance, so calls from the sync thread and from the UI run one at a time.
 * Rows map to User and InviteMessage field by field, and the invite flag is stored as 1 or 0.
 */
package com.cyvovik.jiangganappcore.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvovik.jiangganappcore.chat.bean.InviteMessage;
import com.cyvovik.jiangganappcore.chat.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天的本地数据库：联系人表和好友申请通知表
 */
public class DemoDBManager {

    /**
     * Created when the class loads; the database file is opened only when a method first asks the
     * helper for it.
     */
    private static final DemoDBManager instance = new DemoDBManager();

    private SQLiteOpenHelper helper;

    public static DemoDBManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the helper, and later calls do nothing whatever context they
     * pass. The application context is used, so no activity is held.
     */
    public synchronized void onInit(Context context) {
        if (helper == null) {
            helper = new DbOpenHelper(context.getApplicationContext());
        }
    }

    /**
     * Deletes every row and then inserts the list inside one transaction, so a failure partway
     * leaves the old contents in place.
     */
    public synchronized void saveContactList(List<User> contactList) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing the table first makes it match the list exactly, so contacts no longer in
            // the list are dropped.
            db.delete(UserDao.TABLE_NAME, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(UserDao.COLUMN_NAME_ID, user.getUsername());
                values.put(UserDao.COLUMN_NAME_USERID, user.getUserid());
                values.put(UserDao.COLUMN_NAME_NICK, user.getNick());
                values.put(UserDao.COLUMN_NAME_HEADER, user.getHeader());
                // replace, rather than insert, means that two users with the same username leave
                // only the later row instead of failing on the primary key.
                db.replace(UserDao.TABLE_NAME, null, values);
            }
            // Without this mark, endTransaction rolls back both the deletion and the inserts.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns a new map keyed by username; an empty table gives an empty map.
     */
    public synchronized Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<String, User>();
        Cursor cursor = helper.getReadableDatabase().query(UserDao.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            User user = new User();
            user.setUsername(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_ID)));
            user.setUserid(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_USERID)));
            user.setNick(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_NICK)));
            user.setHeader(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_HEADER)));
            // Username is the table's primary key, so no two rows share a key here.
            users.put(user.getUsername(), user);
        }
        cursor.close();
        return users;
    }

    /**
     * Matches on the userid column, not on the username key; returns the number of rows removed,
     * which is 0 when none match.
     */
    public synchronized int deleteContactById(String userid) {
        return helper.getWritableDatabase().delete(UserDao.TABLE_NAME,
                UserDao.COLUMN_NAME_USERID + " = ?", new String[]{userid});
    }

    /**
     * @return 这条消息在db中的id
     */
    public synchronized Integer saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(InviteMessgeDao.COLUMN_NAME_FROM, message.getFrom());
        values.put(InviteMessgeDao.COLUMN_NAME_GROUP_ID, message.getGroupId());
        values.put(InviteMessgeDao.COLUMN_NAME_GROUP_Name, message.getGroupName());
        values.put(InviteMessgeDao.COLUMN_NAME_REASON, message.getReason());
        values.put(InviteMessgeDao.COLUMN_NAME_TIME, message.getTime());
        values.put(InviteMessgeDao.COLUMN_NAME_STATUS, message.getStatus());
        values.put(InviteMessgeDao.COLUMN_NAME_ISINVITEFROMME, message.isInviteFromMe() ? 1 : 0);
        // insert returns the new row id, or -1 on failure; the id is cast to int and stored in the
        // message so that callers can later update or delete it by id.
        int id = (int) helper.getWritableDatabase().insert(InviteMessgeDao.TABLE_NAME, null, values);
        message.setId(id);
        return id;
    }

    /**
     * Only the columns present in values change; the row is found by its autoincrement id.
     */
    public synchronized void updateMessage(int msgId, ContentValues values) {
        helper.getWritableDatabase().update(InviteMessgeDao.TABLE_NAME, values,
                InviteMessgeDao.COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * 所有通知，新的在前
     */
    public synchronized List<InviteMessage> getMessagesList(InviteMessage message) {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        Cursor cursor = helper.getReadableDatabase().query(InviteMessgeDao.TABLE_NAME, null, null, null,
                null, null, InviteMessgeDao.COLUMN_NAME_TIME + " desc");
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_ID)));
            msg.setFrom(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_FROM)));
            msg.setGroupId(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_GROUP_ID)));
            msg.setGroupName(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_GROUP_Name)));
            msg.setReason(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_REASON)));
            msg.setTime(cursor.getLong(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_TIME)));
            msg.setStatus(cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_STATUS)));
            // Any stored value other than 1 reads back as false.
            msg.setInviteFromMe(cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_ISINVITEFROMME)) == 1);
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    /**
     * Removes every notice from that sender, which may be more than one row.
     */
    public synchronized void deleteMessage(String from) {
        helper.getWritableDatabase().delete(InviteMessgeDao.TABLE_NAME,
                InviteMessgeDao.COLUMN_NAME_FROM + " = ?", new String[]{from});
    }

    /**
     * Removes at most one row, because id is the primary key.
     */
    public synchronized void deleteMessage(int id) {
        helper.getWritableDatabase().delete(InviteMessgeDao.TABLE_NAME,
                InviteMessgeDao.COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(id)});
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            // Version 1 of chat.db; onCreate builds both tables only when the database does not
            // yet exist.
            super(context, "chat.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // username is the primary key, which the replace call in saveContactList relies on.
            db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " ("
                    + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                    + UserDao.COLUMN_NAME_USERID + " TEXT, "
                    + UserDao.COLUMN_NAME_NICK + " TEXT, "
                    + UserDao.COLUMN_NAME_HEADER + " TEXT)");
            // AUTOINCREMENT ids are never reused after deletes, so an id returned by saveMessage
            // points either at that notice or at no row.
            db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
                    + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_GROUP_Name + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
                    + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER, "
                    + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
                    + InviteMessgeDao.COLUMN_NAME_ISINVITEFROMME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
