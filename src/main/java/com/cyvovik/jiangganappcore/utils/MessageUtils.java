package com.cyvovik.jiangganappcore.utils;

import com.android.volley.VolleyError;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.chatapi.ChatMessageSaveTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.chat.bean.ChatMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageUtils {

	/**
	 * Created once when the class loads and reused by every saveMessage call, each of which
	 * replaces its listeners.
	 */
	public static ChatMessageSaveTask chatMessageSaveTask = new ChatMessageSaveTask(
			App.getInstance());

	public static void saveMessage(ChatMessage chatMessage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msgType", chatMessage.getMsgType());
		map.put("fromUser", chatMessage.getFromUser());
		map.put("toUser", chatMessage.getToUser());
		map.put("timestamp", chatMessage.getTimestamp());
		map.put("groupId", chatMessage.getGroupId());
		map.put("msgContent", toUnicode(chatMessage.getMsgContent()));
		map.put("msgBodyType", chatMessage.getMsgBodyType());
		map.put("fileUrl", chatMessage.getFileUrl());
		map.put("fileType", chatMessage.getFileType());
		map.put("groupAllUserId", chatMessage.getGroupMembers());
		chatMessageSaveTask.setListeners(new BaseSuccess(App.getInstance()) {

			@Override
			public void onResponse(String result) {
			}
		}, new BaseError(App.getInstance()) {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
		chatMessageSaveTask.setPostUrl(ForFl.getPUTUrl(map,
				"http://app.service-host.example:8080/FreeApp/service/v1/chat/save"));
	}

	/* 将String转成unicode */
	public static String toUnicode(String string) {

		String result = "";
		if (string != null) {
			for (int i = 0; i < string.length(); i++) {
				// 取出每一个字符
				char c = string.charAt(i);
				// 转换为unicode
				result = result + "\\u" + Integer.toHexString(c & 0xffff);
			}
		} else {
			return result;
		}
		return result;
	}

}
