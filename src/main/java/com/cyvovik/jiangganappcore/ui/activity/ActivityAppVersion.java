/*
 * Shows the installed version and fetches a version document over HTTP. Its integer versionCode is
 * compared with the installed one to decide whether to show the download button. A click disables
 * the button and starts two threads that share one NotifyHandler: one downloads the package and
 * the other drives the progress shown in the notification bar.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.checkversion.DownloadThread;
import com.cyvovik.jiangganappcore.checkversion.NotifyHandler;
import com.cyvovik.jiangganappcore.checkversion.NotifyThread;
import com.cyvovik.jiangganappcore.utils.VolleyConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查：读服务器上的版本文件，有新版本时下载安装包，进度显示在通知栏
 */
public class ActivityAppVersion extends BaseActionBarActivity implements View.OnClickListener {
	/** 版本文件（versionCode、versionName） */
	public static final String VERSION_URL = "http://app.service.example:8080/FreeApp/download/version.json";
	/** 安装包，下载二维码也指向它 */
	public static final String APK_URL = "http://app.service.example:8080/FreeApp/download/jianggan.apk";
	private TextView tv_version;
	private View btn_download;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_version);
		setActionBarTitle("版本检查");
		tv_version = (TextView) findViewById(R.id.tv_version);
		btn_download = findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);
		// Final so that the response callbacks below can read the installed version.
		final PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package can't be found, the screen is left with no version text and no update
			// check.
			return;
		}
		tv_version.setText("当前版本：" + info.versionName + "，正在检查更新…");
		new VolleyConnection(this).HttpGETByVolley(VERSION_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject version = new JSONObject(response);
					// Only a strictly greater code counts as newer: a server code of 12 against an
					// installed 12 shows "already latest".
					if (version.getInt("versionCode") > info.versionCode) {
						tv_version.setText("当前版本：" + info.versionName + "，发现新版本：" + version.getString("versionName"));
						btn_download.setVisibility(View.VISIBLE);
					} else {
						tv_version.setText("当前版本：" + info.versionName + "，已是最新版本");
					}
				} catch (JSONException e) {
					// A missing key or a malformed body is reported the same way as a network
					// failure.
					tv_version.setText("当前版本：" + info.versionName + "，检查更新失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				tv_version.setText("当前版本：" + info.versionName + "，检查更新失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);// 下载结束后NotifyHandler重新启用
		NotifyHandler notifyHandler = new NotifyHandler(this);
		notifyHandler.setFilename(getString(R.string.app_name));
		notifyHandler.setView(v);
		// The package URL passes through VolleyConnection.toServer before the download starts.
		new DownloadThread(this, notifyHandler, VolleyConnection.toServer(APK_URL)).start();
		new NotifyThread(this, notifyHandler).start();
	}
}
