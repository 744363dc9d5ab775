/*
 * Shared constants for chat: list-item identifiers, an account-removed key, and message attribute
 * keys for voice, video and robot messages. It also holds the server path and type. The app logo
 * path is built once, at class initialisation, by appending /appLogo.png to
 * SystemSettings.getHzflImagesPath().
 */
package com.cyvovik.jiangganappcore.chat;

import com.cyvovik.jiangganappcore.utils.SystemSettings;

public class Constant {
    // 账号被移除
    public static final String ACCOUNT_REMOVED = "account_removed";

	public static final String PHONE_CONNACT = "手机通讯录";

    public static final String CHAT_ROBOT = "item_robots";
    
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String FRIEND = "好友";

    /** 语音电话 **/
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /** 视频电话 **/
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	private static String address="203.0.113.10:8080";
	private static String address1="203.0.113.11:8086";
	/**
	 * path starts out equal to address1 and, being public and not final, can be reassigned at run
	 * time by any caller.
	 */
	public static String path=address1;
	public static String type="fwq";

	/** 应用图标的存放路径 **/
	public static String applogoPath = SystemSettings
			.getHzflImagesPath() + "/appLogo.png";
}
