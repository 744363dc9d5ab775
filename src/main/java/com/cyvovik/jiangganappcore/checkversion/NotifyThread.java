/*
 * Polls the shared NotifyHandler once a second and turns its state into a code for
 * FileHelper.sendMsg. A downloaded length of -1 means failure, 0 means not yet started, a set
 * local path means success, and anything else means progress. The loop ends only after sending 2
 * or -1, so it relies on DownloadThread setting one of them.
 */
package com.cyvovik.jiangganappcore.checkversion;

import android.content.Context;

/**
 * 为了在通知栏显示进度条以及更新进度条新开的线程<br>
 * 通过获取系列<b>FileLength</b><br>
 */
public class NotifyThread extends Thread {

	private NotifyHandler mNotifyHandler;

	public NotifyThread(Context context, NotifyHandler pNotifyHandler) {
		mNotifyHandler = pNotifyHandler;
	}

	/**
	 * 获取下载的长度，与总长度的比较
	 */
	@Override
	public void run() {
		while (true) {
			try {
				// Failure is checked before the path, so a -1 set after the path was stored still
				// ends as failure.
				if (mNotifyHandler.getDownloadFileLength() != -1) {
					if (mNotifyHandler.getDownloadFileLength() == 0) {// 开始下载时隐藏提示文字和显示进度
						FileHelper.sendMsg(0, mNotifyHandler);
					} else if (mNotifyHandler.getLocalFilePath() != null) {// 下载成功时（文件路径在读完后才设置），显示下载完毕，并开始apk安装
						FileHelper.sendMsg(2, mNotifyHandler);
						break;
					} else {
						FileHelper.sendMsg(1, mNotifyHandler);// 返回当前下载进度，并显示和设置显示和隐藏
					}
					Thread.sleep(1000);// 一秒钟检测后返回一次
				} else {
					// 下载失败时设置消息句柄-1，更新下载进度条显示下载失败
					FileHelper.sendMsg(-1, mNotifyHandler);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
