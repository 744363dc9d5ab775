// Small in-memory working replacement of the Easemob chat SDK (an IM cloud service): the accounts on
// the "server", the login state and every user's conversations, held in this JVM. One instance is
// shared by all screens through getInstance(); nothing is ever reset: a login switches the current
// user, a logout clears it, the accounts and messages stay.
package com.easemob.chat;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	static final int ERROR = -1;
	static final int USER_ALREADY_EXISTS = -1015;
	static final int ILLEGAL_USER_NAME = -1025;
	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	/** owner -> (user name or group id -> conversation) */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || !username.matches("[A-Za-z0-9_.-]+")) {
			throw new EaseMobException(ILLEGAL_USER_NAME, "用户名不合法");
		}
		if (accounts.containsKey(username)) {
			throw new EaseMobException(USER_ALREADY_EXISTS, "用户已存在");
		}
		accounts.put(username, password);
	}

	public void login(String username, String password, EMCallBack callback) {
		String stored;
		synchronized (this) {
			stored = accounts.get(username);
		}
		if (stored == null || !stored.equals(password)) {
			callback.onError(ERROR, "用户名或密码错误");
			return;
		}
		currentUser = username;
		callback.onSuccess();
		EMContactManager.getInstance().deliver();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The logged-in user's name, null when nobody is logged in. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Conversations live in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** The nick is the server's display name; here it only succeeds while a user is logged in. */
	public boolean updateCurrentUserNick(String nick) {
		return nick != null && currentUser != null;
	}

	/** The current user's conversation with a user or group, empty until a message is sent or saved. */
	public synchronized EMConversation getConversation(String username) {
		return conversationOf(currentUser, username);
	}

	/** Sends to a user (both sides' conversations) or a group (every member's conversation). */
	public synchronized void sendMessage(EMMessage message) throws EaseMobException {
		String me = requireLogin();
		message.setFrom(me);
		String to = message.getTo();
		Set<String> receivers = new LinkedHashSet<String>();
		receivers.add(me);
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			EMGroup group = EMGroupManager.getInstance().getGroup(to);
			if (group == null) {
				throw new EaseMobException(ERROR, "群组不存在");
			}
			receivers.addAll(group.getMembers());
		} else if (accounts.containsKey(to)) {
			receivers.add(to);
		} else {
			throw new EaseMobException(ERROR, "用户不存在");
		}
		for (String receiver : receivers) {
			conversationOf(receiver, peer(receiver, message)).add(message);
		}
	}

	/** Stores a message in the current user's conversation without sending it. */
	public synchronized void saveMessage(EMMessage message) {
		conversationOf(currentUser, peer(currentUser, message)).add(message);
	}

	private static String peer(String owner, EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getFrom() == null
				|| message.getFrom().equals(owner)) {
			return message.getTo();
		}
		return message.getFrom();
	}

	private EMConversation conversationOf(String owner, String id) {
		Map<String, EMConversation> own = conversations.get(owner);
		if (own == null) {
			own = new HashMap<String, EMConversation>();
			conversations.put(owner, own);
		}
		EMConversation conversation = own.get(id);
		if (conversation == null) {
			conversation = new EMConversation();
			own.put(id, conversation);
		}
		return conversation;
	}

	synchronized boolean hasAccount(String username) {
		return accounts.containsKey(username);
	}

	String requireLogin() throws EaseMobException {
		String user = currentUser;
		if (user == null) {
			throw new EaseMobException(ERROR, "未登录");
		}
		return user;
	}
}
