// Small in-memory working replacement of the Easemob chat SDK: a chat message (text only) between two
// users or to a group.
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private TextMessageBody body;
	private final long msgTime = System.currentTimeMillis();

	private EMMessage() {
	}

	/** A message from the current user; set its receiver with setTo and send it. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage();
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/** The receiving user, or the group id of a group message. */
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setMsgId(String msgId) {
	}

	public TextMessageBody getBody() {
		return body;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
