/*
 * Runs a background service that keeps periodic work going and reports the device position. On
 * creation it schedules a repeating wake-up alarm, creates a partial wake lock and starts the
 * location client. Each start command with CMD "TICK" or "RESET" takes the wake lock if it is not
 * already held, and starts location if no client exists yet. Each usable fix is stored in the
 * static sendGpsLocation and broadcast inside the app package under the "asjg.service.gps" action.
 * onDestroy releases the lock and stops the client.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.web;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.cyvovik.jiangganappcore.bean.flbean.Gps;
import com.cyvovik.jiangganappcore.receiver.TickAlarmReceiver;

import java.util.Timer;

public class JgzhzlService extends Service {
	PowerManager.WakeLock wakeLock;
	protected PendingIntent tickPendIntent;
	private LocationClient mLocationClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String action = "asjg.service.gps";
	private Intent gpsIntent = new Intent(action);
	/**
	 * These static user fields are visible to any code in the process. Only PUID is read here, and
	 * location starts unless PUID has been set to null.
	 */
	public static String PUID = "";// USER_ID
	public static String PUSERTYPE = "";
	public static String PUSERNAME = ""; // 用户名
	public static String PPHONE = ""; // 手机号
	public static Gps sendGpsLocation;
	Timer gpsTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		setTickAlarm(); // 闹钟计时器
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock starts out unheld. Start commands acquire it, and it is only released in
		// onDestroy.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OnlineService");// 保持CPU唤醒
		if (PUID != null) {
			initLocation();
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String cmd = intent.getStringExtra("CMD");
			if (cmd == null) {
				cmd = "";
			}
			if (cmd.equals("TICK")) {
				// 闹钟计时器触发
				if (wakeLock != null && !wakeLock.isHeld()) {
					wakeLock.acquire();
				}
			}

			if (cmd.equals("RESET")) {
				if (wakeLock != null && !wakeLock.isHeld()) {
					wakeLock.acquire();
				}
			}
			// initLocation builds a new client on each call, so the null check stops a second
			// client and listener from being registered on repeated start commands.
			if (PUID != null && mLocationClient == null) {
				initLocation();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed. onStartCommand
		// may then be called with a null intent, which the guard above skips.
		return START_STICKY;
	}

	private void initLocation() {
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The scan span is in milliseconds: 1000 * 10 = 10000 ms between fixes, each delivered to
		// myListener.
		option.setScanSpan(1000 * 10);// 10秒更新一次
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * The alarm's first trigger is now, so it fires at once and then every 5 * 60 * 1000 = 300000
	 * ms. Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent each time, so a
	 * call from a recreated service replaces the earlier alarm instead of adding another.
	 */
	protected void setTickAlarm() {
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, TickAlarmReceiver.class);
		tickPendIntent = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAtTime = System.currentTimeMillis();// 从现在开始
		int interval = 5 * 60 * 1000; // 5分钟的间隔
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval,
				tickPendIntent);
	}

	public void onDestroy() {
		// 尝试释放wakeLock
		tryReleaseWakeLock();
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	protected void tryReleaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (location != null) {
					// Only GPS and network fixes are used. Any other location type sends nothing
					// and leaves the previous sendGpsLocation unchanged.
					if (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
						sendGpsLocation = new Gps();
						sendGpsLocation
								.setLat(String.valueOf(location.getLatitude()));
						sendGpsLocation.setLon(String.valueOf(location
								.getLongitude()));
						sendGpsLocation.setAddr(location.getAddrStr());
						Intent gpsIntent = new Intent(action);
						// setPackage limits the broadcast to receivers in this app. Latitude and
						// longitude go out as strings of the double values, in the bd09ll
						// coordinates chosen in initLocation.
						gpsIntent.setPackage(getPackageName());
						gpsIntent.putExtra("getGps", sendGpsLocation);
						sendBroadcast(gpsIntent);
					}
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

}
