/*
 * Owns the download progress notification and the shared download state that DownloadThread writes
 * and NotifyThread reads. handleMessage acts on codes 0, 1, 2 and -1, the same codes NotifyThread
 * passes to FileHelper.sendMsg. For each code it redraws the custom progress layout from
 * filelength and downloadFileLength and reposts it under one fixed ID. On success it cancels the
 * notification, broadcasts the "download" action and opens the saved file with the package
 * installer. On success or failure it re-enables the view registered with setView.
 */
package com.cyvovik.jiangganappcore.checkversion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.cyvovik.dingbeiappcore.R;

import java.io.File;
import java.math.BigDecimal;

/**
 * 通知栏消息句柄设计，对于通知栏的所有操作都是在这里get，set，和以及发送消息者以通知栏的形式呈现
 */
public class NotifyHandler extends Handler {

	private Context mContext;// 上下文
	private int downloadFileLength;// 文件已下载长度
	private int filelength;// 文件待下载总长度
	/**
	 * Every update reuses ID 100, so each notify replaces the earlier progress notification rather
	 * than adding another.
	 */
	private final int NotificationID = 100;// 通知栏id
	private String localFilePath;// 文件本地下载保存路径
	private String filename;// 文件名
	/**
	 * Re-enabled when the download ends either way; if it is null, nothing is re-enabled.
	 */
	private View view;// 点击对应的view
	Notification notification;// 消息对象
	NotificationManager manager;// 管理器

	public NotifyHandler(Context pContext) {
		mContext = pContext;
		// 初始化消息对象，定制自己的notification
		notification = new Notification(R.drawable.ic_download,
				mContext.getString(R.string.download_file),
				System.currentTimeMillis());
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// FLAG_NO_CLEAR keeps "clear all" from removing the progress notification; the failure
		// case later replaces it with FLAG_AUTO_CANCEL.
		notification.flags = Notification.FLAG_NO_CLEAR;
		// The custom layout supplies the pb, progresscounttv and appname views that handleMessage
		// updates.
		notification.contentView = new RemoteViews(mContext
				.getApplicationContext().getPackageName(),
				R.layout.notifyprogresslayout);
		notification.contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	// 获取文件名称
	public String getFilename() {
		return filename;
	}

	// 设置文件名称
	public void setFilename(String filename) {
		this.filename = filename;
	}

	// 获取文件本地路径
	public String getLocalFilePath() {
		return localFilePath;
	}

	// 设置文件本地路径
	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	// 获取当前点击的view
	public View getView() {
		return view;
	}

	// 设置当前点击的view
	public void setView(View view) {
		this.view = view;
	}

	// 获取当前下载长度
	public int getDownloadFileLength() {
		return downloadFileLength;
	}

	// 设置当前下载长度
	public void setDownloadFileLength(int downloadProgress) {
		this.downloadFileLength = downloadProgress;
	}

	// 获取文件总长度
	public int getFilelength() {
		return filelength;
	}

	// 设置文件总长度
	public void setFilelength(int filelength) {
		this.filelength = filelength;
	}

	@Override
	public void handleMessage(Message msg) {
		// Skips all redrawing when the current thread is interrupted, but still passes the message
		// to super.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			// Code 0 is sent while no bytes have been counted: shows the bar at its current
			// values, 0% and the bare file name.
			case 0:
				notification.contentView.setProgressBar(R.id.pb, filelength,
						downloadFileLength, false);
				notification.contentView.setTextViewText(R.id.progresscounttv,
						"0%");
				notification.contentView.setTextViewText(R.id.appname, filename);
				manager.notify(NotificationID, notification);
				break;
			case 1:// 正在下载
				notification.contentView.setProgressBar(R.id.pb, filelength,
						downloadFileLength, false);
				// Bytes so far over total, truncated by the int cast, e.g. 1536 of 4096 bytes
				// gives 37.5, shown as 37%.
				int schedule = (int) (((double) downloadFileLength / (double) filelength) * 100);
				notification.contentView.setTextViewText(R.id.progresscounttv,
						schedule + "%");
				// Appends a readable size, e.g. a 1572864-byte file shows as name(1.5M).
				notification.contentView.setTextViewText(R.id.appname,
						filename + "(" + getSize(filelength) + ")");
				manager.notify(NotificationID, notification);
				break;
			case 2:// 下载成功，更新状态，取消通知，启动apk安装
				notification.contentView.setInt(R.id.pb, "setVisibility",
						View.GONE);
				notification.contentView.setTextViewText(R.id.progresscounttv,
						mContext.getString(R.string.file_download_success));
				manager.notify(NotificationID, notification);
				// Posted with the success text and then cancelled at once, so on success the
				// notification leaves the status bar before the installer starts.
				manager.cancel(NotificationID);
				sendBroadcast();
				// The package-archive MIME type sends the saved file to the system installer;
				// localFilePath is non-null here because NotifyThread sends 2 only after it is
				// set.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(localFilePath)),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
				if (view != null) {
					view.setEnabled(true);
				}
				break;
			case -1:
				// Failure switches to FLAG_AUTO_CANCEL so a tap dismisses it; the notification
				// stays posted with the failure text.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.contentView.setInt(R.id.pb, "setVisibility",
						View.GONE);

				notification.contentView.setTextViewText(R.id.progresscounttv,
						mContext.getString(R.string.file_download_failed));
				manager.notify(NotificationID, notification);
				sendBroadcast();
				if (view != null) {
					view.setEnabled(true);
				}
				break;
			}
		}
		super.handleMessage(msg);
	}

	/**
	 * 发送一个广播给下载管理
	 */
	private void sendBroadcast() {
		// Sent on both success and failure with the plain action name "download" and
		// download_finish set to false.
		Intent broadcast_intent = new Intent();
		broadcast_intent.setAction("download");
		broadcast_intent.putExtra("download_finish", false);
		mContext.sendBroadcast(broadcast_intent);
	}

	/**
	 * 传入一个在网络中获取的文件长度值setFilelength(length)，并根据该长度判断文件单位
	 * @param fileLength
	 * @return
	 */
	private String getSize(long fileLength) {
		// Picks the unit by thresholds: at least 1048576 bytes gives megabytes, at least 1024
		// gives kilobytes, otherwise bytes, e.g. 2048 gives "2.0K" and 500 gives "500B".
		String length = "";
		if (fileLength >= 1024 * 1024) {
			double mLength = 0;
			mLength = (double) fileLength / (double) (1024 * 1024);
			BigDecimal bd = new BigDecimal(mLength);
			// Rounds half-up to two decimals, but doubleValue drops trailing zeros, so 1.50 prints
			// as "1.5".
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			length = bd.doubleValue() + "M";
		} else if (fileLength < 1024 * 1024 && fileLength >= 1024) {
			double mLength = 0;
			mLength = (double) fileLength / 1024;
			BigDecimal bd = new BigDecimal(mLength);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			length = bd.doubleValue() + "K";
		} else if (fileLength < 1024) {
			length = fileLength + "B";
		}
		return length;
	}

}
