// Small in-memory working replacement of the Easemob chat SDK (an IM cloud service): what the server
// tells the logged-in user about contacts (a request to them, their request agreed, a contact added).
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
	void onContactAdded(List<String> usernameList);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);
}
