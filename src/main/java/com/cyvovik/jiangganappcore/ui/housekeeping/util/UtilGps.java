/*
 * Tracks the device location through Android's LocationManager and reports it to a Handler as Gps
 * objects. initLoaction must run first, because it fills the static lm, the provider flags and
 * bestProvider. If neither GPS nor network location is on, it opens the security settings.
 * Otherwise it registers locationListener on the best provider chosen by getCriteria. Each update
 * from that listener posts message 0, and updateLoaction posts message 3 with the last known
 * position, trying GPS before network. updateView passes a Gps to a page's JavaScript setGps
 * function.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.util;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvovik.jiangganappcore.bean.flbean.Gps;

import java.util.Iterator;

public class UtilGps {
	private static final String TAG = "GPS Services";
	/**
	 * Static fields are shared by every UtilGps instance and stay set between calls.
	 */
	public static LocationManager lm;
	public static Location location;
	public static String bestProvider;
	public static boolean isGpsEnabled=false;
	public static boolean isWIFIEnabled=false;
	private Handler handler = null;

	public UtilGps(Handler handler) {
		this.handler = handler;
	}

	public void initLoaction(Context context) {
		lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		isGpsEnabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isWIFIEnabled= lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if(!isGpsEnabled&&!isWIFIEnabled){
			Toast.makeText(context, "请开启GPS或者连接网络！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
			context. startActivity(intent);
		}else{
			bestProvider = lm.getBestProvider(getCriteria(), true);
			if (!TextUtils.isEmpty(bestProvider)) {
				// Asks for updates at most every 1000 ms and only after a move of at least 1
				// metre.
				lm.requestLocationUpdates(bestProvider, 1000, 1, locationListener);
			}
		}
		// Added whichever branch ran, even when the settings screen was opened instead.
		lm.addGpsStatusListener(statusListener);
	}

	public void updateLoaction() {
		// With GPS only, the read uses bestProvider before it is set to GPS. When both providers
		// are off, location keeps whatever value it held before.
		if(isGpsEnabled&&!isWIFIEnabled){
			location = lm.getLastKnownLocation(bestProvider);
			bestProvider=LocationManager.GPS_PROVIDER;
		}
		else if(!isGpsEnabled&&isWIFIEnabled){
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			bestProvider=LocationManager.NETWORK_PROVIDER;
		}
		else if(isGpsEnabled&&isWIFIEnabled){
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			bestProvider=LocationManager.GPS_PROVIDER;
			if(location==null){
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				bestProvider=LocationManager.NETWORK_PROVIDER;
			}
		}
		// When no location is found, the Gps is sent without a latitude or longitude.
		Gps gps = new Gps();
		if (location != null) {
			gps.setLat(String.valueOf(location.getLatitude()));
			gps.setLon(String.valueOf(location.getLongitude()));
		}
		Message msg = new Message();
		msg.what = 3;
		msg.obj = gps;
		handler.sendMessage(msg);
	}

	// 设置查询条件
	public static Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置是否需要方位信息
		criteria.setBearingRequired(false);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	// 实现这个监听器
	public LocationListener locationListener = new LocationListener() {
		// Updates the shared static location with that provider's last fix; disabling a provider
		// changes nothing.
		public void onProviderEnabled(String provider) {
			location = lm.getLastKnownLocation(provider);
		}

		public void onProviderDisabled(String provider) {
		}

		// The parameter hides the static location field, so updates arriving here are passed to
		// the handler but are not stored.
		public void onLocationChanged(Location location) {
			Gps gps = new Gps();
			if (location != null) {
				gps.setLat(String.valueOf(location.getLatitude()));
				gps.setLon(String.valueOf(location.getLongitude()));
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = gps;
			handler.sendMessage(msg);

			Log.i(TAG, "时间：" + location.getTime());
			Log.i(TAG, "经度：" + location.getLongitude());
			Log.i(TAG, "纬度：" + location.getLatitude());
			Log.i(TAG, "海拔：" + location.getAltitude());
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			// GPS状态为可见时
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前GPS状态为可见状态");
				break;
			// GPS状态为服务区外时
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前GPS状态为服务区外状态");
				break;
			
				// GPS状态为暂停服务时
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前GPS状态为暂停服务状态");
				break;
			}

		}

	};
	/**
	 * Only logs events; for satellite status it also counts satellites from the iterator, stopping
	 * once the count passes maxSatellites.
	 */
	GpsStatus.Listener statusListener = new GpsStatus.Listener() {

		public void onGpsStatusChanged(int event) {
			switch (event) {
			// 定位启动
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i(TAG, "定位启动");
				break;
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i(TAG, "第一次定位");
				break;
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				Log.i(TAG, "卫星状态改变");
				// 获取当前状态
				GpsStatus gpsStatus = lm.getGpsStatus(null);
				// 获取卫星颗数的默认最大值
				int maxSatellites = gpsStatus.getMaxSatellites();
				// 创建一个迭代器保存所有卫星
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					iters.next();
					count++;
				}
				System.out.println("搜索到：" + count + "颗卫星");
				break;
			// 定位结束
			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i(TAG, "定位结束");
				break;
			}
		}
	};
	/**
	 * Arguments go in the order flag, longitude, latitude, address. A null gps sends
	 * 'false','0','0',''. For example, lat 30.5, lon 114.3 and address O'Hara give
	 * javascript:setGps('true','114.3','30.5','O\'Hara'). Nothing is sent when webView is null.
	 */
	public static void updateView(WebView webView, Gps gps) {
		String returnStr = "false";
		String longitude = "0";
		String latitude = "0";
		String address = "";
		if (gps != null) {
			returnStr = "true";
			latitude = gps.getLat();
			longitude = gps.getLon();
			address = gps.getAddr();
		}
		StringBuffer sb = new StringBuffer();
		sb.append("javascript:setGps('").append(returnStr).append("','")
				.append(escapeJs(longitude)).append("','").append(escapeJs(latitude)).append("','")
				.append(escapeJs(address)).append("')");

		if (webView != null) {
			new WebViewUtils(webView).runOnWebThread(sb.toString());
		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		// A null value stays null; StringBuffer.append then writes it as the text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first. If quotes were done first, a'b would become a\'b and then
		// a\\'b, which ends the string early.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
