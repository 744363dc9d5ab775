/*
 * Holds one friend request or group invitation notice as plain mutable fields, which DemoDBManager
 * writes to its notice table and reads back column by column.
 */
package com.cyvovik.jiangganappcore.chat.bean;

/**
 * 好友申请或群邀请的通知
 */
public class InviteMessage {
    /**
     * Row id that DemoDBManager.saveMessage sets from the database insert; it stays 0 until the
     * message is saved.
     */
    private int id;
    private String from;
    private String groupId;
    private String groupName;
    private String reason;
    /**
     * Stored as an INTEGER column, and the notice list is sorted on it with the newest first.
     */
    private long time;
    private int status;             //处理状态：0 未处理，1 已同意
    /**
     * Persisted as 1 or 0; when read back, only a stored 1 gives true.
     */
    private boolean inviteFromMe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isInviteFromMe() {
        return inviteFromMe;
    }

    public void setInviteFromMe(boolean inviteFromMe) {
        this.inviteFromMe = inviteFromMe;
    }
}
