/*
 * Downloads one file from a URL on a background thread and saves it under
 * SystemSettings.getFlPath(), named after the URL's last path segment. It reports progress only by
 * writing into the shared NotifyHandler: the total length once, the running byte count after each
 * chunk, the local path after all bytes are read, and -1 on failure. NotifyThread polls those
 * values to drive the notification, so the order of these writes carries the download state.
 */
package com.cyvovik.jiangganappcore.checkversion;

import android.content.Context;

import com.cyvovik.jiangganappcore.utils.SystemSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {

	private NotifyHandler mNotifyHandler;// 消息句柄
	private int fileLength;// 文件总大小
	private int downloadFileLength;// 下载文件当前长度
	private URLConnection connection;// URL链接
	private InputStream inputStream;// java读取输入流
	private OutputStream outputStream;// java读取输出流
	private String url;

	// 构造方法初始化
	public DownloadThread(Context context, NotifyHandler pNotifyHandler,
			String url) {
		mNotifyHandler = pNotifyHandler;
		this.url = url;

	}

	// 执行线程经行下载，下载失败会设置进度为-1，界面作出相应的提示框
	@Override
	public void run() {
		DownFile(url);
	}

	/**
	 * 根据路径和文件名下载文件，内部处理缓存区的读取和输出流的写入
	 * @param url 完整的下载路径
	 */
	private void DownFile(String url) {
		try {
			// 下载路径
			URL urlClent = new URL(url);
			connection = urlClent.openConnection();
			if (connection.getReadTimeout() == 15) {
				mNotifyHandler.setDownloadFileLength(-1);
				return;
			}
			inputStream = connection.getInputStream();
		} catch (IOException e) {
			mNotifyHandler.setDownloadFileLength(-1);
			return;
		}

		// Takes the text after the last slash as the file name, e.g. a URL ending in
		// /files/app.apk gives app.apk; it is appended to getFlPath() without adding a separator.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		// 文件本地保存路径
		String strFilePath = SystemSettings.getFlPath()
				+ fileName;
		File file = new File(strFilePath);
		// An existing file is kept here, but FileOutputStream below opens it in overwrite mode, so
		// its old content is truncated.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				mNotifyHandler.setDownloadFileLength(-1);
				return;
			}
		}
		// getContentLength returns -1 when the server sends no length, and that value is passed to
		// setFilelength as is.
		try {
			// 初始化输出流
			outputStream = new FileOutputStream(file);
			// 初始化文件总长度
			fileLength = connection.getContentLength();
			// 初始化缓存区大小
			byte[] byteArray = new byte[1024];
			// 设置文件总长度
			mNotifyHandler.setFilelength(fileLength);
			int temp;
			// Reads up to 1024 bytes per pass and publishes the running total, e.g. chunks of 1024
			// and 300 publish 1024 then 1324. The local path is set only after this loop ends,
			// because NotifyThread reads a non-null path as success.
			while ((temp = inputStream.read(byteArray)) != -1) {
				outputStream.write(byteArray, 0, temp);
				// 设置当前下载长度
				downloadFileLength += temp;
				// 设置实时下载长度到通知栏
				mNotifyHandler.setDownloadFileLength(downloadFileLength);
			}
			// 设置文件路径
			mNotifyHandler.setLocalFilePath(strFilePath);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure during reading or writing is reported the same way as a connection
			// failure, by setting the length to -1.
			mNotifyHandler.setDownloadFileLength(-1);
		}
	}

}
