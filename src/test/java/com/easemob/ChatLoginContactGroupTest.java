/*
 * Two fresh accounts go through registration, a failed and a good login, an invitation, group
 * creation, logout and login as the other user. The manager singletons and DemoHXSDKHelper hold
 * the login state between steps, so the order matters, since contact calls throw once logged out.
 */
package com.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/** Login, add a contact and create a group through the chat replacement, as the app's screens and DemoHXSDKHelper call it. */
public class ChatLoginContactGroupTest {
	/**
	 * Callbacks append in call order, so one string compare checks both the order and the outcome
	 * of the logins.
	 */
	private final StringBuilder log = new StringBuilder();
	private final EMCallBack callBack = new EMCallBack() {
		public void onSuccess() {
			log.append("ok;");
		}

		public void onError(int code, String message) {
			log.append("error;");
		}

		public void onProgress(int progress, String status) {
		}
	};

	@Test
	public void loginAddContactAndCreateGroup() throws Exception {
		EMChatManager chat = EMChatManager.getInstance();
		// Time suffixes keep the names new on each run, so the first registrations don't meet the
		// duplicate error.
		String a = "a" + System.nanoTime(), b = "b" + System.nanoTime();
		chat.createAccountOnServer(a, "pa");
		chat.createAccountOnServer(b, "pb");
		try {
			chat.createAccountOnServer(a, "pa");
			fail();
		} catch (EaseMobException e) {
			assertEquals(-1015, e.getErrorCode()); // the screens then log in with the name
		}
		// Asserting right after these calls shows the callbacks run before login returns.
		chat.login(a, "wrong", callBack);
		chat.login(a, "pa", callBack);
		assertEquals("error;ok;", log.toString());
		assertTrue(DemoHXSDKHelper.getInstance().isLogined());

		EMContactManager.getInstance().addContact(b, "加个好友");
		// The invitation alone makes no contact; it counts only after b accepts.
		assertEquals(Collections.emptyList(), EMContactManager.getInstance().getContactUserNames());
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("小区群", "", new String[] { b });

		DemoHXSDKHelper.getInstance().logout(callBack);
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		try {
			EMContactManager.getInstance().getContactUserNames();
			fail();
		} catch (EaseMobException expected) {
		}

		chat.login(b, "pb", callBack);
		EMContactManager.getInstance().acceptInvitation(a);
		assertEquals(Collections.singletonList(a), EMContactManager.getInstance().getContactUserNames());
		assertEquals(Collections.singletonList(group), EMGroupManager.getInstance().getAllGroups());
		// The creator comes first, then the invited member.
		assertEquals(Arrays.asList(a, b), EMGroupManager.getInstance().getGroup(group.getGroupId()).getMembers());
	}
}
