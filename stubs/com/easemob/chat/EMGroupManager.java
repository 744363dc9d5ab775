// Small in-memory working replacement of the Easemob chat SDK: the groups on the "server" (created,
// joined, members added and removed, listed, looked up), shared by all screens through getInstance().
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private long lastId = System.currentTimeMillis();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Groups live in memory, so there is nothing to load. */
	public void loadAllGroups() {
	}

	/** The groups that the current user is a member of, oldest first. */
	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.members.contains(EMChatManager.getInstance().getCurrentUser())) {
				list.add(group);
			}
		}
		return list;
	}

	/** The group with this id, null if there is none. */
	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMChatManager.getInstance().requireLogin();
		return getGroup(groupId);
	}

	public EMGroup createPublicGroup(String groupName, String desc, String[] members) throws EaseMobException {
		return create(groupName, desc, members, true);
	}

	public EMGroup createPrivateGroup(String groupName, String desc, String[] members) throws EaseMobException {
		return create(groupName, desc, members, false);
	}

	/** Anyone may join a public group; a private one takes only the members its owner named. */
	public synchronized void joinGroup(String groupId) throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup group = groups.get(groupId);
		if (group == null || !group.isPublic) {
			throw new EaseMobException(EMChatManager.ERROR, "群组不存在或不可加入");
		}
		group.members.add(me);
	}

	/** Adds users to a group, as its owner invites them. */
	public synchronized void addUsersToGroup(String groupId, String[] newmembers) throws EaseMobException {
		EMChatManager.getInstance().requireLogin();
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException(EMChatManager.ERROR, "群组不存在");
		}
		group.members.addAll(Arrays.asList(newmembers));
	}

	/** Removes a member from a group; the owner stays. */
	public synchronized void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMChatManager.getInstance().requireLogin();
		EMGroup group = groups.get(groupId);
		if (group == null || username.equals(group.getOwner())) {
			throw new EaseMobException(EMChatManager.ERROR, "不能移出群主");
		}
		group.members.remove(username);
	}

	public synchronized List<EMGroupInfo> getPublicGroupsFromServer() throws EaseMobException {
		EMChatManager.getInstance().requireLogin();
		List<EMGroupInfo> list = new ArrayList<EMGroupInfo>();
		for (EMGroup group : groups.values()) {
			if (group.isPublic) {
				list.add(new EMGroupInfo(group.getGroupId(), group.getGroupName()));
			}
		}
		return list;
	}

	private synchronized EMGroup create(String groupName, String desc, String[] members, boolean isPublic)
			throws EaseMobException {
		String me = EMChatManager.getInstance().requireLogin();
		EMGroup group = new EMGroup(String.valueOf(++lastId), groupName, me, isPublic);
		if (members != null) {
			group.members.addAll(Arrays.asList(members));
		}
		groups.put(group.getGroupId(), group);
		return group;
	}
}
