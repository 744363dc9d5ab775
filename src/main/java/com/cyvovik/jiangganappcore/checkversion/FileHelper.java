package com.cyvovik.jiangganappcore.checkversion;

import android.os.Handler;

/**
 * 下载状态交给通知栏消息句柄：0 开始，1 下载中，2 成功，-1 失败
 */
public class FileHelper {

	public static void sendMsg(int what, Handler handler) {
		handler.sendEmptyMessage(what);
	}
}
