/*
 * Holds one chat contact; the server sync in HXSDKHelper fills username, userid and header, and
 * DemoDBManager persists every field except the unread count.
 */
package com.cyvovik.jiangganappcore.chat.bean;

/**
 * 聊天联系人
 */
public class User {
    private String username;    //环信用户名（联系人表的键）
    /**
     * The server sync sets this to the same value as username.
     */
    private String userid;
    private String nick;
    private String header;      //分组首字母
    /**
     * Kept only in memory, because the contact table has no column for it.
     */
    private int unreadMsgCount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
