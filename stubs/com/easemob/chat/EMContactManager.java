// Small in-memory working replacement of the Easemob chat SDK: every user's contacts on the "server",
// shared by all screens through getInstance().
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/**
	 * Sends the current user's request to add a user. No second device can answer it here, so the
	 * server agrees at once: each becomes the other's contact (the reason has no reader).
	 */
	public synchronized void addContact(String username, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		if (me.equals(username) || !EMChatManager.getInstance().hasAccount(username)) {
			throw new EaseMobException(EMChatManager.ERROR, "用户不存在");
		}
		contactsOf(me).add(username);
		contactsOf(username).add(me);
	}

	public synchronized void deleteContact(String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		contactsOf(me).remove(username);
		contactsOf(username).remove(me);
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(contactsOf(EMChatManager.getInstance().requireLogin()));
	}

	/** No call puts a user on a blacklist, so it stays empty. */
	public List<String> getBlackListUsernames() {
		return new ArrayList<String>();
	}

	private Set<String> contactsOf(String user) {
		Set<String> set = contacts.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			contacts.put(user, set);
		}
		return set;
	}
}
