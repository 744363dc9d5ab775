/*
 * Shows a full-screen map, locates the device with the Baidu location SDK, and returns the latest
 * position to the caller through setResult. Each fix centres and zooms the map, stores latitude,
 * longitude and address in an AssignmentInfo, and starts a reverse geocode whose result places a
 * marker and saves the address for the location-click toast. A blocking progress dialog stays up
 * until the first callback arrives. When launched with type "delete" the confirm button reads as
 * delete and the type is echoed back in the result.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentInfo;

public class CheckinMapActivity extends BaseActionBarActivity implements View.OnClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMyLocationClickListener {
	// 定位相关
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Reverse geocoding runs asynchronously; its results come back to this activity through
	 * onGetReverseGeoCodeResult.
	 */
	private GeoCoder mSearch; // 搜索模块，也可去掉地图模块独立使用
	public MyLocationListenner myListener = new MyLocationListenner();
	// 百度定位
	private LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private ProgressDialog pd;
	private TextView positionConfirm;
	private TextView positionCancel;
	private String type;
	/**
	 * Bundle key under which the chosen AssignmentInfo is returned to the caller.
	 */
	public static final String assignmentInfostr="assignmentInfo";
	/**
	 * Stays null until the first location fix, and each later fix replaces it, so confirm returns
	 * the most recent position.
	 */
	private AssignmentInfo assignmentInfo = null;
	/**
	 * Appended to the SDK address string when building AssignmentInfo; as an empty string it adds
	 * nothing.
	 */
	private String detailAddr = "";
	private String address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		// 不要忘了SDKInitializer初始化
		SDKInitializer.initialize(getApplicationContext());
		// The SDK has to be initialised before the layout containing the MapView is inflated.
		setContentView(R.layout.checkin_fullmap);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// initXml finds mMapView, which showFullMap uses at once, so the two calls cannot be
		// swapped.
		initXml();
		showFullMap();
	}

	private void showFullMap() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The span is in milliseconds, so after the first fix the client asks for a new position
		// about every 100 seconds.
		option.setScanSpan(100000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initXml() {
		mMapView = (MapView) findViewById(R.id.full_map_mapview);
		positionConfirm = (TextView) findViewById(R.id.positionConfirm);
		positionCancel = (TextView) findViewById(R.id.positionCancel);
		type=getIntent().getStringExtra("type");
		if(type!=null&&type.equals("delete")){
			positionConfirm.setText("删除");
		}
		/** 示意：定位等待 */
		pd = new ProgressDialog(this);
		// Neither an outside touch nor back dismisses the dialog; only onReceiveLocation closes
		// it.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setMessage("正在定位中....");
		pd.show();
		positionConfirm.setOnClickListener(this);
		positionCancel.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView has to receive the activity lifecycle calls itself to pause and resume its
		// rendering.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Clearing the field is what the null check in onReceiveLocation relies on to ignore fixes
		// that arrive after destruction.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				pd.dismiss();
				return;
			}
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			// One point drives the geocode request, the camera move and the stored AssignmentInfo,
			// so all three describe the same fix.
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
			reverseGeoCodeOption.location(ll);
			mSearch.reverseGeoCode(reverseGeoCodeOption);
			com.baidu.mapapi.map.MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.setMapStatus(update);
			
			// Coordinates are stored as strings, so the returned AssignmentInfo keeps the text
			// that String.valueOf gave.
			assignmentInfo = new AssignmentInfo(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), String.valueOf(location.getAddrStr() + detailAddr));

			MapStatus.Builder builder = new MapStatus.Builder();
			// After centring, the camera animates to zoom level 18 on the same point.
			builder.target(ll).zoom(18.0f);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			pd.dismiss();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positionCancel:
			finish();
			break;
		case R.id.positionConfirm:
			// Reuses the launching Intent so the caller's original extras come back with the
			// result.
			Intent positionIntent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(assignmentInfostr, assignmentInfo);
			// The type goes back only for delete mode, so callers can tell a delete request from a
			// normal position pick.
			if("delete".equals(type)){
				bundle.putString("type", type);
			}
			positionIntent.putExtras(bundle);
			setResult(RESULT_OK, positionIntent);
			finish();

			break;
		default:
			break;
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing first removes the previous marker, so only the latest reverse-geocoded point is
		// drawn.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		//定位监听
		mBaiduMap.setOnMyLocationClickListener(this);
		address = result.getAddress();
	}
	public boolean onMyLocationClick() {
		// Returning false reports the click as not consumed by this handler.
		Toast.makeText(this, address, Toast.LENGTH_LONG).show();
		return false;
	}
}
