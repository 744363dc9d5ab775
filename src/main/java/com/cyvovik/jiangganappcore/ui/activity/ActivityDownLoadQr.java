/*
 * Fills the screen with a QR image that encodes the package address from ActivityAppVersion, so
 * scanning it fetches the same file the version check downloads.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cyvovik.jiangganappcore.utils.QrUtils;

/**
 * 应用下载二维码：扫码下载安装包
 */
public class ActivityDownLoadQr extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView iv_qr = new ImageView(this);
		setContentView(iv_qr);
		setActionBarTitle("下载二维码");
		QrUtils.createQRImage(ActivityAppVersion.APK_URL, iv_qr);
	}
}
