// Small in-memory working replacement of the Easemob chat SDK: one user's messages with another user
// or a group, in the order they were sent or saved.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	synchronized void add(EMMessage message) {
		messages.add(message);
	}
}
