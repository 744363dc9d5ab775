/*
 * Holds one chat message as plain strings for saving to chat history, covering single and group
 * chats in one class. Every field has a getter, but fileUrl and fileType have no setters, so a
 * message built through the setters leaves them null.
 */
package com.cyvovik.jiangganappcore.chat.bean;

/**
 * 一条聊天消息，存到服务器上的聊天记录
 */
public class ChatMessage {
    private String msgType;         //单聊或群聊
    private String fromUser;
    private String toUser;
    /**
     * Stored as text, so comparing two timestamps compares strings, not numbers, unless they are
     * parsed first.
     */
    private String timestamp;
    private String groupId;
    private String msgContent;
    private String msgBodyType;     //文字、图片、语音……
    private String fileUrl;
    private String fileType;
    /**
     * Three members arrive as one string such as a,b,c; split it on commas to get the separate
     * ids.
     */
    private String groupMembers;    //群成员id，逗号分隔

    public String getMsgType() {
        return msgType;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgBodyType() {
        return msgBodyType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getGroupMembers() {
        return groupMembers;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgBodyType(String msgBodyType) {
        this.msgBodyType = msgBodyType;
    }

    public void setGroupMembers(String groupMembers) {
        this.groupMembers = groupMembers;
    }
}
