/*
 * Gets the device position through Android's LocationManager, hands each fix to a caller-supplied
 * Handler as a Gps bean, and can push a fix into a WebView as a JavaScript call. initLoaction must
 * run first, because it fills the static LocationManager, the provider flags and bestProvider that
 * updateLoaction and removeLoaction read. Live fixes arrive through locationListener and go out as
 * message what 0, while updateLoaction sends the last known fix as what 3. The static fields are
 * shared by every instance, so a second instance overwrites the first one's provider state.
 */
package com.cyvovik.jiangganappcore.utils;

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

public class GpsUtils {
	
	private static final String TAG = "GPS Services";
	
	//采集器
	public static LocationManager lm;
	//获取到的位置
	public static Location location;
		
		//定位服务提供者
	public static String bestProvider;
	/**
	 * Receives every Gps message; instance-level, unlike the static location state.
	 */
	private Handler handler;
	
	/**
	 * Set only by initLoaction; updateLoaction uses these two flags to choose which provider's
	 * cached fix to read.
	 */
	public static boolean isGpsEnabled;
	public static boolean isWIFIEnabled;
	
	public GpsUtils(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * If neither GPS nor network is enabled, it shows a toast and opens the security settings
	 * without requesting updates; otherwise it asks for fixes every 1000 ms or 1 m of movement
	 * from the best enabled provider. The GPS status listener is registered in both cases, so
	 * removeLoaction has something to remove either way.
	 */
	public void initLoaction(Context context){
		//获取定位采集器
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		//获取当前可用的定位服务提供者
		isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);  
		isWIFIEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);  
	  if(!isGpsEnabled && !isWIFIEnabled){  
		  Toast.makeText(context,"请开启GPS或者连接网络！", Toast.LENGTH_SHORT).show();  
		  Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);  
		  context.startActivity(intent);  
	  }else{  
		  // With enabledOnly true, only enabled providers are considered, and the result can be
		  // null, which the isEmpty check below covers.
		  bestProvider = lm.getBestProvider(getCriteria(), true);  
		  if(!TextUtils.isEmpty(bestProvider)) {  
			// 每隔1秒获取一次位置信息  
			lm.requestLocationUpdates(bestProvider, 1000, 1, locationListener);  
		    }  
		  }  
	  // 注册位置信息状态监听器  
      lm.addGpsStatusListener(statusListener); 
	  }

	// 停止定位：移除initLoaction注册的监听器，界面结束时调用
	public void removeLoaction(){
		// Undoes both registrations from initLoaction; lm must already be set, so this cannot come
		// before initLoaction.
		lm.removeUpdates(locationListener);
		lm.removeGpsStatusListener(statusListener);
	}
	
	/**
	 * Picks a cached fix from the enabled providers. GPS only reads from bestProvider and then
	 * sets bestProvider to GPS. Network only reads from the network provider. With both enabled,
	 * GPS is tried first and the network provider is the fallback when GPS has no cached fix. With
	 * neither enabled, the static location keeps whatever it held before.
	 */
	public void updateLoaction(){
		if(isGpsEnabled && !isWIFIEnabled){  
				  location =lm.getLastKnownLocation(bestProvider);  
				  bestProvider = LocationManager.GPS_PROVIDER;  
				  }else if(!isGpsEnabled && isWIFIEnabled){  
					    location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);  
					    bestProvider = LocationManager.NETWORK_PROVIDER;  
				  }else if(isGpsEnabled && isWIFIEnabled){  
					    location =lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);  
					    bestProvider = LocationManager.GPS_PROVIDER;  
					    if(location == null){  
						  location =lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);  
						  bestProvider = LocationManager.NETWORK_PROVIDER;  
						}  
				}
		// A message is sent even without a fix, carrying a Gps whose lat and lon were never set,
		// so the receiver must handle a bean with no coordinates.
		Gps gps = new Gps();
		if (location != null)
		{
			gps.setLat(String.valueOf(location.getLatitude()));
			gps.setLon(String.valueOf(location.getLongitude()));
		}
		Message msg = new Message();
		// Message 3 marks a polled last-known fix, while 0 marks a live update from
		// locationListener.
		msg.what = 3;
		msg.obj = gps;
		handler.sendMessage(msg);

	}
	

	
	// 定义位置服务状态监听器  
    GpsStatus.Listener statusListener = new GpsStatus.Listener() {  
        public void onGpsStatusChanged(int event) {  
            switch (event) {  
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
                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();  
                int count = 0;  
                // The count is capped by the reported maximum: with maxSatellites 2 and five
                // satellites listed, count goes 0, 1, 2, 3 and stops, so it can reach
                // maxSatellites plus one.
                while (iters.hasNext() && count <= maxSatellites) {  
                    iters.next();  
                    count++;  
                }  
                System.out.println("搜索到：" + count + "颗卫星");  
                break;  
            // 定位启动  
            case GpsStatus.GPS_EVENT_STARTED:  
                Log.i(TAG, "定位启动");  
                break;  
            // 定位结束  
            case GpsStatus.GPS_EVENT_STOPPED:  
                Log.i(TAG, "定位结束");  
                break;  
            }  
        };  
    };
    
    // 定位监听  
    public LocationListener locationListener = new LocationListener() {  
  
        // 位置发生改变后调用  
        public void onLocationChanged(Location location) {
           Gps gps = new Gps();
			if (location != null)
			{
				gps.setLat(String.valueOf(location.getLatitude()));
				gps.setLon(String.valueOf(location.getLongitude()));
			}
			Message msg = new Message();
			// Message 0 marks a fix delivered by requestLocationUpdates, as opposed to the polled
			// fix (3) from updateLoaction.
			msg.what = 0;
			msg.obj = gps;
			handler.sendMessage(msg);
            Log.i(TAG, "时间：" + location.getTime());  
            Log.i(TAG, "经度：" + location.getLongitude());  
            Log.i(TAG, "纬度：" + location.getLatitude());  
            Log.i(TAG, "海拔：" + location.getAltitude());  
        }  
        // provider 被用户关闭后调用  
        public void onProviderDisabled(String provider) {  
        }  
  
        // provider 被用户开启后调用  
        public void onProviderEnabled(String provider) {  
        	  // This only refreshes the shared static location and sends no message.
        	  location = lm.getLastKnownLocation(provider);
        }  
  
        // provider 状态变化时调用  
        public void onStatusChanged(String provider, int status, Bundle extras) {  
            switch (status) {  
            case LocationProvider.AVAILABLE:  
                Log.i(TAG, "当前GPS状态为可见状态");  
                break;  
            case LocationProvider.OUT_OF_SERVICE:  
                Log.i(TAG, "当前GPS状态为服务区外状态");  
                break;  
            case LocationProvider.TEMPORARILY_UNAVAILABLE:  
                Log.i(TAG, "当前GPS状态为暂停服务状态");  
                break;  
            }  
        }  
    };
	
	/**
	 * Asks for fine accuracy at low power with no speed, altitude, bearing or paid service;
	 * initLoaction passes this to getBestProvider.
	 */
	public static Criteria getCriteria() {  
		Criteria criteria = new Criteria();  
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细   
		criteria.setAccuracy(Criteria.ACCURACY_FINE);  
		// 设置是否要求速度   
		criteria.setSpeedRequired(false);  
		// 设置是否需要获取海拔方向数据，位置提供器是否可以产生海拔数据。   
		criteria.setAltitudeRequired(false);  
		// 设置是否需要获取方向信息，方向是指手机的前进方向   
		criteria.setBearingRequired(false);  
		// 设置是否允许付费服务   
		criteria.setCostAllowed(false);  
		// 设置对电源的需求   
		criteria.setPowerRequirement(Criteria.POWER_LOW);  
		return criteria;  
	} 
	
	/**
	 * Calls the page's setGps(found, longitude, latitude, address), with longitude before
	 * latitude. A null gps yields setGps('false','0','0',''). A bean with lat 30.5, lon 114.3 and
	 * a null addr becomes setGps('true','114.3','30.5','null'), because escapeJs returns null and
	 * StringBuffer appends that as the text null.
	 */
	public static void updateView(WebView webView,final Gps gps) {
		String r = "false";
		String longitude = "0";
		String latitude = "0";
		String addr = "";
		if (gps != null)
		{
			r = "true";
			latitude = gps.getLat();
			longitude = gps.getLon();
			addr = gps.getAddr();

		}
		final StringBuffer sb = new StringBuffer();
		sb.append("javascript:setGps('").append(r).append("','").append(escapeJs(longitude)).append("','").append(escapeJs(latitude)).append("','").append(escapeJs(addr)).append("')");
		// post queues the load on the WebView's UI thread, so this can be called from a worker
		// thread; with a null view nothing runs.
		if (webView != null)
			webView.post(new Runnable() {
			   public void run() {
				   webView.loadUrl(sb.toString());
			   	}
					});
	}

	// 转义JS单引号字符串中的特殊字符
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	 
	 
}
