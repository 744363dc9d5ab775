/*
 * Hosts a JavaScript-enabled WebView and exposes this activity to page scripts under the name
 * "beikaa", so pages can open a date-time picker, dial a number, read the device ID, take or pick
 * photos, record audio or video and request GPS. Values go back to the page by loading
 * "javascript:" URLs such as setTime and setIMEIVal. Image, voice and video clicks pass
 * comma-separated strings that are joined into remote URLs, downloaded on worker threads unless a
 * local copy exists, and opened in gallery or player activities. Picked album images arrive on the
 * "fyjz.transferAlbum" broadcast and are uploaded on a worker thread.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;
import com.cyvovik.jiangganappcore.ui.adapter.GalleryAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.Album;
import com.cyvovik.jiangganappcore.ui.cusview.ScreenInfo;
import com.cyvovik.jiangganappcore.ui.cusview.SelectBirthday;
import com.cyvovik.jiangganappcore.ui.cusview.WheelMain;
import com.cyvovik.jiangganappcore.ui.housekeeping.web.JgzhzlService;
import com.cyvovik.jiangganappcore.utils.GpsUtils;
import com.cyvovik.jiangganappcore.utils.SystemSettings;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UploadFileThread;
import com.cyvovik.jiangganappcore.utils.UploadUtil;
import com.cyvovik.jiangganappcore.utils.WebViewClient;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityWebView extends BaseActionBarActivity {
	private WebView webView;
	private String url;
	/**
	 * Full remote image URLs built by clickimg and read by downFileThread; replaced on every image
	 * click.
	 */
	private List<String> downFileList;
	/**
	 * Shared by clickimg, clickvoice, clickvideo and the receiver; the worker started after each
	 * of them uses whichever dialog was stored here last.
	 */
	ProgressDialog progress;
	private static String photoType = "";
	/**
	 * Static, so the last image list outlives this activity instance; the receiver replaces it
	 * only when the broadcast carries a non-null "image_list".
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Remote recording or video URL set on the UI thread by clickvoice or clickvideo before
	 * downRecordFileThread starts.
	 */
	private String recourdFilePath;
	private String savePath;
	/**
	 * Either "voice" or "video"; picks the local folder and the player in downRecordFileThread,
	 * and any other value leaves the folder part of the path empty.
	 */
	private String clickType = "";
	WheelMain wheelMain;
	SelectBirthday birth;
	private ProgressBar bar;
	/**
	 * initData registers this before onCreate can return early, so the unconditional unregister in
	 * onDestroy finds it registered even when no url was passed.
	 */
	private TransferAlbumReceiver transferAlbumReceiver = new TransferAlbumReceiver();
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Must run before initView, which reads url.
		initData();
		// Activity is already finishing when no url was passed
		if (url == null) {
			return;
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(transferAlbumReceiver);
		super.onDestroy();
	}

	private void initData() {
		url = getIntent().getStringExtra("url");
		if (url == null) {
			T.showS(getApplicationContext(), "很抱歉，你传递的参数有误");
			// finish() does not stop this method, so the receiver below is still registered.
			finish();
		}
		IntentFilter albumFilter = new IntentFilter();
		albumFilter.addAction("fyjz.transferAlbum");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// 面向Android 14须注明不导出
			registerReceiver(transferAlbumReceiver, albumFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(transferAlbumReceiver, albumFilter);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView = (WebView) findViewById(R.id.webView);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
		webView.getSettings().setJavaScriptEnabled(true);
		// A url with no "http" in it is treated as a path relative to the app server, e.g.
		// "news/list.jsp" is appended to the base; full http or https URLs load as given.
		if (!url.contains("http") && !url.contains("https")) {
			webView.loadUrl("http://app.example:8080/FreeApp/" + url);
		} else {
			webView.loadUrl(url);
		}
		// Each @JavascriptInterface method below becomes callable from page scripts as
		// beikaa.methodName(...).
		webView.addJavascriptInterface(this, "beikaa");
		webView.setWebViewClient(new WebViewClient(ActivityWebView.this));

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is set GONE; lower values only re-show it when it is INVISIBLE,
				// so a bar hidden by an earlier load stays hidden.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	// webview向原生时间
	@JavascriptInterface
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	public void showTime(final String textid) {
		runOnUiThread(new Runnable() {
			public void run() {// 网页在JavaBridge线程调用，界面和WebView在主线程操作
				View timepickerview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(ActivityWebView.this);
				wheelMain = new WheelMain(timepickerview, true);
				wheelMain.screenheight = screenInfo.getHeight();
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				// Month comes from Calendar.MONTH and is zero-based, e.g. March is passed as 2.
				wheelMain.initDateTimePicker(year, month, day, hour, minute);
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebView.this, R.style.dialog);
				builder.create();
				builder.setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The picked time and the caller's element id go back to the page, e.g.
						// setTime('<time>','startDate') when showTime was called with "startDate".
						String loadurl = "javascript:setTime('" + wheelMain.getTime() + "','" + textid + "')";
						webView.loadUrl(loadurl);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setTitle("选择时间");
				builder.show();
			}
		});
	}
	@JavascriptInterface
	public void cellPhone(String callPhone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent =new  Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callPhone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   startActivity(intent);
	}
	@JavascriptInterface
	public void getIMEIVal() {
		// The ID is read on the bridge thread; only the WebView call is posted to the main thread.
		TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);    
		    String imei =TelephonyMgr.getDeviceId();  
		final String loadurl = "javascript:setIMEIVal('" + imei +"')";
		runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(loadurl);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result, including the photo, video and record requests started below, is
		// handed to Album together with the WebView.
		new Album(webView).onActivityResult(requestCode, resultCode, data,ActivityWebView.this);
	}

	@JavascriptInterface
	public void afreshLoad(final String loadUrl) {
		runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(loadUrl);
			}
		});
	}

	@JavascriptInterface
	public void takePhoto() {
		Album.takePhoto(ActivityWebView.this);
	}

	@JavascriptInterface
	public void transferAlbum() {
		runOnUiThread(new Runnable() {
			public void run() {
				Album.transferAlbum(ActivityWebView.this);
			}
		});
	}

	@JavascriptInterface
	public void toRecVideo() {
		// Album.video_WITH_DATA lets Album's onActivityResult tell the video result from the
		// others.
		startActivityForResult(new Intent(getApplicationContext(), VideoActivity.class), Album.video_WITH_DATA);
	}

	@JavascriptInterface
	public void gotorecord() {
		Intent intent = new Intent(getApplicationContext(), MediaRecordActivity.class);
		startActivityForResult(intent, Album.doRecord_WITH_DATA);
	}

	// 图片点击事件
	@JavascriptInterface
	public void clickimg(String fileListstr) {
		if(fileListstr==null||fileListstr.equals("")){
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				progress = ProgressDialog.show(ActivityWebView.this, "", "正在获取图片信息...", true, false);
				// Element 0 is a base prefix and each later element a file name, e.g.
				// "base/,a.jpg,b.jpg" gives "base/a.jpg" and "base/b.jpg"; a string with no comma
				// gives an empty list and an empty gallery.
				String[] imgList = fileListstr.split(",");
				downFileList = new ArrayList<String>();
				for (int index = 1; index <= imgList.length - 1; index++) {
					downFileList.add(imgList[0] + imgList[index]);
				}
				new Thread(downFileThread).start();
			}
		});
	}

	// 录音或视频的点击事件
	@JavascriptInterface
	public void clickvoice(String recordFilePath) {
		runOnUiThread(new Runnable() {
			public void run() {
				progress = ProgressDialog.show(ActivityWebView.this, "", "正在获取录音信息...", true, false);
				clickType = "voice";
				// Same prefix-plus-name format as clickimg, but only the first file name is used,
				// e.g. "base/,r.amr" gives "base/r.amr".
				recourdFilePath = recordFilePath.split(",")[0] + recordFilePath.split(",")[1];
				new Thread(downRecordFileThread).start();
			}
		});
	}

	@JavascriptInterface
	public void clickvideo(String videoPath) {
		runOnUiThread(new Runnable() {
			public void run() {
				progress = ProgressDialog.show(ActivityWebView.this, "", "正在获取视频信息...", true, false);
				clickType = "video";
				recourdFilePath = videoPath.split(",")[0] + videoPath.split(",")[1];
				new Thread(downRecordFileThread).start();
			}
		});
	}

	@JavascriptInterface
	public void getGps() {

		// Locating and reporting the position to the page is left to GpsUtils with this WebView.
		GpsUtils.updateView(webView, JgzhzlService.sendGpsLocation);
	}

	// 设置 如果webview有层级 返回上一网页 否则 返回关闭界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first; on the first page the activity finishes and the key
		// still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				ActivityWebView.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	Runnable downFileThread = new Runnable() {
		@Override
		public void run() {
			String[] imagePath = new String[downFileList.size()];
			for (int i = 0; i < downFileList.size(); i++) {
				String downFile = downFileList.get(i);
				// The local name is the text after the last slash, so files with the same name
				// from different folders share one cached copy.
				String fileName = downFile.substring(downFile.lastIndexOf("/") + 1);
				String path = SystemSettings.getHzflImagesPath();
				String localPath = path + "/" + fileName;
				File album = new File(localPath);
				if (!album.exists()) {
					// The path is replaced by whatever DownFile returns, with no failure check
					// like the one in downRecordFileThread.
					localPath = UploadUtil.DownFile(downFileList.get(i), localPath);
				}
				imagePath[i] = localPath;
			}
			progress.dismiss();
			// ActivityGallry reads paths from this static field, so it must be set before the
			// activity starts.
			GalleryAdapter.imagesPath = imagePath;
			Intent intent = new Intent(getApplicationContext(), ActivityGallry.class);
			startActivity(intent);
		}
	};

	Runnable downRecordFileThread = new Runnable() {
		@Override
		public void run() {
			String fileName = recourdFilePath.substring(recourdFilePath.lastIndexOf("/") + 1);
			String path = "";
			if (clickType.equals("voice")) {
				path = SystemSettings.getHzflRecordPath();
			} else if (clickType.equals("video")) {
				path = SystemSettings.getHzflVideoPath();
			}
			savePath = path + "/" + fileName;
			File album = new File(savePath);
			if (!album.exists()) {
				savePath = UploadUtil.DownFile(recourdFilePath, savePath);
			}
			// A null or "0" result from DownFile counts as a failed download: the dialog is
			// dismissed and nothing opens.
			if (savePath != null && !savePath.equals("0")) {
				progress.dismiss();
				if (clickType.equals("voice")) {
					// The audio player gets its file through a static field, while the video
					// player gets the path as the "videoPath" extra.
					PlayRecordActivity.audioFile = new File(savePath);
					Intent intent = new Intent(getApplicationContext(), PlayRecordActivity.class);
					startActivity(intent);
				} else if (clickType.equals("video")) {
					Intent intent = new Intent(getApplicationContext(), SurfaceActivity.class);
					intent.putExtra("videoPath", savePath);
					startActivity(intent);
				}
			} else {
				progress.dismiss();
			}
		}
	};

	public class TransferAlbumReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This dialog is passed to UploadFileThread along with the WebView.
			progress = ProgressDialog.show(ActivityWebView.this, "", "正在上传图片...", true, false);
			List<ImageItem> incomingDataList = (List<ImageItem>) intent.getSerializableExtra(
					"image_list");
			if (incomingDataList != null) {
				mDataList = incomingDataList;
			}
			photoType = "album";
			// "album" tells UploadFileThread the images came from the album picker.
			new Thread(new UploadFileThread(mDataList, photoType, webView, progress)).start();
		}

	}
}
