// Small in-memory working replacement of the Easemob chat SDK: every user's contacts and the requests
// waiting for an answer on the "server", shared by all screens through getInstance().
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	/** invited user -> the users whose requests wait for their answer */
	private final Map<String, Set<String>> requests = new HashMap<String, Set<String>>();
	/** user -> calls to the contact listener held until that user is logged in and a listener is set */
	private final Map<String, List<Runnable>> untold = new HashMap<String, List<Runnable>>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	/** The one listener of the app; it is told at once what the server holds for the logged-in user. */
	public synchronized void setContactListener(EMContactListener listener) {
		this.listener = listener;
		deliver();
	}

	/**
	 * Sends the current user's request to add a user. It waits until that user answers; their listener
	 * is told (with the reason) when they are logged in.
	 */
	public synchronized void addContact(String username, String reason) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		if (me.equals(username) || !EMChatManager.getInstance().hasAccount(username)) {
			throw new EaseMobException(EMChatManager.ERROR, "用户不存在");
		}
		requests.computeIfAbsent(username, k -> new LinkedHashSet<String>()).add(me);
		tell(username, () -> listener.onContactInvited(me, reason));
	}

	/** The current user agrees to a waiting request: each becomes the other's contact and each is told. */
	public synchronized void acceptInvitation(String username) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		if (!requests.getOrDefault(me, new LinkedHashSet<String>()).remove(username)) {
			throw new EaseMobException(EMChatManager.ERROR, "没有该好友申请");
		}
		contactsOf(me).add(username);
		contactsOf(username).add(me);
		tell(username, () -> listener.onContactAgreed(me));
		tell(me, () -> listener.onContactAdded(Collections.singletonList(username)));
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

	private void tell(String user, Runnable call) {
		untold.computeIfAbsent(user, k -> new ArrayList<Runnable>()).add(call);
		deliver();
	}

	/** Makes the calls held for the logged-in user, in order, once a listener is set. */
	synchronized void deliver() {
		List<Runnable> calls = untold.get(EMChatManager.getInstance().getCurrentUser());
		while (listener != null && calls != null && !calls.isEmpty()) {
			calls.remove(0).run();
		}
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
