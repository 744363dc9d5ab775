// Small in-memory working replacement of the Easemob chat SDK: a chat group and its members.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
	private final String groupId;
	private final String groupName;
	private final String owner;
	final boolean isPublic;
	final Set<String> members = new LinkedHashSet<String>();

	EMGroup(String groupId, String groupName, String owner, boolean isPublic) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		this.isPublic = isPublic;
		members.add(owner);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	/** The owner first, then the others in the order they came in. */
	public List<String> getMembers() {
		synchronized (EMGroupManager.getInstance()) {
			return new ArrayList<String>(members);
		}
	}
}
