// Small in-memory working replacement of the Easemob chat SDK: a group's id and name, as public group
// lists give them and screens pass them on.
package com.easemob.chat;

import java.io.Serializable;

public class EMGroupInfo implements Serializable {
	private final String groupId;
	private final String groupName;

	public EMGroupInfo(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
