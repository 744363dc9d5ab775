/*
 * Lets the user pick an address on a Baidu map, either from points of interest around the current
 * location or from keyword suggestions in Hangzhou. showMap starts a location request.
 * MyLocationListenner then centers the map and asks GeoCoder for a reverse geocode, and
 * onGetReverseGeoCodeResult fills the point-of-interest list, drops a marker and stops location.
 * Typing runs citySearch, whose results arrive in onGetSuggestionResultListener; tapping a
 * suggestion stores its coordinates in latitude/longitude and geocodes it, and a successful
 * geocode reruns showMap so the next fix is replaced by those stored coordinates. Tapping a point
 * of interest hands its address back according to the launching intent's activityType.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.ui.activity.BaseActivity;
import com.cyvovik.jiangganappcore.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own GeoCoder listener and back-button click listener; it becomes the my-location
 * click listener only after a successful reverse geocode.
 */
public class HouseKeepAddressMapActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, BaiduMap.OnMyLocationClickListener {
	private GeoCoder search;
	private SuggestionSearch suggestionSearch;
	private LocationClient locClient;
	private BaiduMap baiduMap;
	private MapView mapView;
	private LinearLayout activity_housekeep_address_mapview_layout, activity_housekeep_addressmap_back;
	private ListView activity_housekeep_addressmap_list, activity_housekeep_address_search_list;
	private TextView activity_housekeep_address_search_hint;
	private EditText activity_housekeep_addressmap_edit;
	/**
	 * address holds the last reverse-geocoded address, shown by onMyLocationClick; activityType
	 * comes from the launching intent and decides what a point-of-interest tap does.
	 */
	private String address, activityType;

	private List<SuggestionResult.SuggestionInfo> suggestionsInfoList = new ArrayList<SuggestionResult.SuggestionInfo>();
	private List<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
	/**
	 * Holds the uids of points of interest already drawn with the current-position label; together
	 * with currentLocationLabeled it lives as long as the activity, not the adapter.
	 */
	private Map<String, PoiInfo> location_map = new HashMap<String, PoiInfo>();
	private AddressChooseAdapter addressChooseAdapter;
	private SearchChooseAdapter searchChooseAdapter;
	private boolean currentLocationLabeled = false;
	private ProgressDialog progressDialog;

	private MyLocationConfiguration.LocationMode currentMode;
	public MyLocationListenner myLocationListener;

	/**
	 * Both at 0.0 means no suggestion has been chosen, so the location listener uses the device
	 * fix; once a suggestion is tapped they hold its coordinates and override every later fix.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.activity_housekeep_addressmap);
		// Listeners are attached before showMap runs because showMap starts locClient, whose
		// callback immediately uses search.
		search = GeoCoder.newInstance();
		search.setOnGetGeoCodeResultListener(this);
		myLocationListener = new MyLocationListenner();
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(onGetSuggestionResultListener);
		locClient = new LocationClient(this);
		locClient.registerLocationListener(myLocationListener);
		initXml();
		showMap();
	}

	/**
	 * Clears the previous suggestions first so no stale rows remain; empty text returns to the
	 * map, while any other text hides the map and sends an asynchronous request answered by
	 * onGetSuggestionResultListener.
	 */
	private void citySearch() {
		suggestionsInfoList.clear();
		if (searchChooseAdapter != null) {
			searchChooseAdapter.notifyDataSetChanged();
		}
		if ("".equals(activity_housekeep_addressmap_edit.getText().toString())) {
			activity_housekeep_address_mapview_layout.setVisibility(View.VISIBLE);
			activity_housekeep_address_search_list.setVisibility(View.GONE);
			activity_housekeep_address_search_hint.setVisibility(View.GONE);
		} else {
			activity_housekeep_address_mapview_layout.setVisibility(View.GONE);
			activity_housekeep_address_search_list.setVisibility(View.VISIBLE);
			activity_housekeep_address_search_hint.setVisibility(View.GONE);
			String searchText = activity_housekeep_addressmap_edit.getText().toString();
			// The request names the city 杭州, and the result listener then keeps only entries whose
			// city is exactly 杭州市.
			suggestionSearch.requestSuggestion(new SuggestionSearchOption().city("杭州").keyword(searchText));
		}
	}

	/**
	 * 地图显示
	 */
	private void showMap() {
		// Called from onCreate and again after each successful geocode; each call restarts
		// locClient and shows a new progress dialog that stays up until a geocode or
		// reverse-geocode callback dismisses it.
		currentMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives the fix in the same coordinate system the Baidu map uses, so its values go
		// to the map and reverse geocoder unchanged.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		// A scan span of 0 asks for a single fix rather than periodic updates; locClient is also
		// stopped after the reverse geocode succeeds.
		option.setScanSpan(0);
		option.setAddrType("all");
		locClient.setLocOption(option);
		locClient.start();
		// Location starts even when offline, but the dialog is only created when online, which is
		// why every callback null-checks progressDialog before dismissing it.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, "您的网络中断啦，请检查", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在定位中....");
			progressDialog.show();
		}
	}

	private void initXml() {
		// activityType must be present in the launching intent, because the point-of-interest tap
		// handler calls equals on it.
		activityType = getIntent().getStringExtra("activityType");
		activity_housekeep_addressmap_back = (LinearLayout) this
				.findViewById(R.id.activity_housekeep_addressmap_back);
		mapView = (MapView) this.findViewById(R.id.activity_housekeep_address_mapview);
		activity_housekeep_addressmap_back.setOnClickListener(this);
		activity_housekeep_address_mapview_layout = (LinearLayout) this
				.findViewById(R.id.activity_housekeep_address_mapview_layout);
		activity_housekeep_addressmap_list = (ListView) this
				.findViewById(R.id.activity_housekeep_addressmap_list);
		activity_housekeep_address_search_list = (ListView) this
				.findViewById(R.id.activity_housekeep_address_search_list);
		activity_housekeep_address_search_hint = (TextView) this
				.findViewById(R.id.activity_housekeep_address_search_hint);
		activity_housekeep_addressmap_edit = (EditText) this
				.findViewById(R.id.activity_housekeep_addressmap_edit);

		// When online, every change to the text reruns citySearch, so each keystroke sends a fresh
		// suggestion request.
		activity_housekeep_addressmap_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!CommonUtils.isNetWorkConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "您的网络中断啦，请检查", Toast.LENGTH_SHORT)
							.show();
				} else {
					citySearch();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		activity_housekeep_addressmap_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// addressChooseAdapter is set only after a reverse geocode returns points of
				// interest; until then this list has no rows to tap.
				PoiInfo poiInfo = addressChooseAdapter.getItem(position);
				// locationinfo is the point's address followed by its name; the coordinates are
				// turned into strings for the intent extras.
				String locationinfo = "" + poiInfo.address + poiInfo.name;// 具体地址
				String city = poiInfo.city;// 城市
				String street = poiInfo.address;// 街道
				String latitude = String.valueOf(poiInfo.location.latitude);// 纬度
				String longitude = String.valueOf(poiInfo.location.longitude);// 经度

				// For saveActivityType the result is only stored in App.addressLocation. For
				// indexActivityType it is stored in App.indexAddress and also returned with result
				// code 0 under locationAddr. Any other value opens HouseKeepAddAddressActivity
				// with city, street, coordinates and the original activityType, and this screen
				// closes in every case.
				if (activityType.equals(App.saveActivityType)) {
					App.addressLocation = locationinfo;
					finish();
				} else if (activityType.equals(App.indexActivityType)) {
					App.indexAddress = locationinfo;
					Intent intent = new Intent(HouseKeepAddressMapActivity.this,
							HouseKeepMainActivity.class);
					intent.putExtra("locationAddr", locationinfo);
					setResult(0, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("locationinfo", locationinfo);
					intent.putExtra("city", city);
					intent.putExtra("street", street);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("activityType",
							HouseKeepAddressMapActivity.this.getIntent().getStringExtra(
									"activityType"));
					intent.setClass(HouseKeepAddressMapActivity.this,
							HouseKeepAddAddressActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		activity_housekeep_address_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes suggestionsInfoList directly, the same list the search adapter
				// was built on.
				SuggestionResult.SuggestionInfo suggestionInfo = suggestionsInfoList.get(position);
				activity_housekeep_addressmap_edit.setText(suggestionInfo.key);
				// Storing these coordinates is what later makes onReceiveLocation center on the
				// suggestion instead of the device fix.
				latitude = suggestionInfo.pt.latitude;
				longitude = suggestionInfo.pt.longitude;
				// The query text is city + district + key, the same text the search row displays.
				search.geocode(new GeoCodeOption().city(suggestionInfo.city).address(
						"" + suggestionInfo.city + suggestionInfo.district + suggestionInfo.key));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_housekeep_addressmap_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onMyLocationClick() {
		// address is assigned in the same reverse-geocode success branch that registers this
		// listener, so the toast shows the latest resolved address.
		Toast.makeText(this, address, Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * 地址转换坐标事件
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// The result's own coordinates are not read. On success the map view is restored and
		// showMap runs again, and its fix is replaced by the latitude/longitude stored when the
		// suggestion was tapped. Without a network or on failure the dialog is dismissed and the
		// search list stays visible.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, "您的网络中断啦，请检查", Toast.LENGTH_SHORT).show();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			return;
		} else {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(HouseKeepAddressMapActivity.this, "抱歉，定位失败，请重试", Toast.LENGTH_LONG)
						.show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				return;
			} else {
				activity_housekeep_address_mapview_layout.setVisibility(View.VISIBLE);
				activity_housekeep_address_search_list.setVisibility(View.GONE);
				activity_housekeep_address_search_hint.setVisibility(View.GONE);
				showMap();
			}
		}
	}

	/**
	 * 坐标转换地址事件
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Each failure path dismisses the dialog but leaves locClient running; the success path
		// clears earlier markers before adding one at the resolved point.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, "您的网络中断啦，请检查", Toast.LENGTH_SHORT).show();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			return;
		} else {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(HouseKeepAddressMapActivity.this, "抱歉，定位失败，请重试", Toast.LENGTH_LONG)
						.show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				return;
			} else {
				baiduMap.clear();
				baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
				baiduMap.setOnMyLocationClickListener(this);
				address = result.getAddress();
				// The adapter is only rebuilt when the list is non-empty, so taps on
				// activity_housekeep_addressmap_list read the rows it shows.
				poiInfoList = result.getPoiList();
				// Stopping here limits each showMap call to one fix; the next showMap call starts
				// the client again.
				locClient.stop();
				if (poiInfoList != null && poiInfoList.size() != 0) {
					addressChooseAdapter = new AddressChooseAdapter(this, 1, poiInfoList);
					activity_housekeep_addressmap_list.setAdapter(addressChooseAdapter);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null) {
				return;
			} else {
				LatLng ll;
				// A tapped suggestion's coordinates take priority over the device fix, but the
				// accuracy radius always comes from the device fix.
				if (latitude == 0.0 && longitude == 0.0) {
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius()).direction(100)
							.latitude(location.getLatitude()).longitude(location.getLongitude())
							.build();
					baiduMap.setMyLocationData(locData);
					ll = new LatLng(location.getLatitude(), location.getLongitude());
				} else {
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius()).direction(100).latitude(latitude)
							.longitude(longitude).build();
					baiduMap.setMyLocationData(locData);
					ll = new LatLng(latitude, longitude);
				}
				// The reverse geocode fills the point-of-interest list and dismisses the dialog;
				// meanwhile the map is centered at once and then animated to zoom 18.
				search.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Runs once per suggestion request and appends to suggestionsInfoList, which citySearch has
	 * just cleared; the adapter is rebuilt on every non-empty result.
	 */
	OnGetSuggestionResultListener onGetSuggestionResultListener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult result) {
			if (result != null) {
				if (result.getAllSuggestions() != null) {
					for (int i = 0; i < result.getAllSuggestions().size(); i++) {
						if ("杭州市".equals(result.getAllSuggestions().get(i).city)) {
							suggestionsInfoList.add(result.getAllSuggestions().get(i));
						}
					}
				} else {
					suggestionsInfoList.clear();
				}
			} else {
				suggestionsInfoList.clear();
			}

			// When nothing matches 杭州市, the hint is shown instead of the list; citySearch has
			// already hidden the map layout.
			if (suggestionsInfoList == null || suggestionsInfoList.size() == 0) {
				activity_housekeep_address_search_hint.setVisibility(View.VISIBLE);
				activity_housekeep_address_search_list.setVisibility(View.GONE);
				return;
			} else {
				activity_housekeep_address_search_list.setVisibility(View.VISIBLE);
				activity_housekeep_address_search_hint.setVisibility(View.GONE);
				searchChooseAdapter = new SearchChooseAdapter(
						HouseKeepAddressMapActivity.this, 1,
						suggestionsInfoList);
				activity_housekeep_address_search_list.setAdapter(searchChooseAdapter);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 页面销毁时执行
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping and unregistering before the map is destroyed keeps new fixes from arriving;
		// setting mapView to null makes any late callback return at its null check.
		locClient.stop();
		// 注销
		locClient.unRegisterLocationListener(myLocationListener);
		baiduMap.setMyLocationEnabled(false);
		// activity 销毁时同时销毁地图控件
		mapView.onDestroy();
		mapView = null;

	}

	/**
	 * 定位数据化适配器
	 */
	class AddressChooseAdapter extends ArrayAdapter<PoiInfo> {

		private LayoutInflater inflater;

		public AddressChooseAdapter(Context context, int resource, List<PoiInfo> list) {
			super(context, resource, list);
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is supplied; both texts are set again
			// below in either case.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.housekeep_address_choose_item, null);
			}
			TextView nameText = (TextView) convertView
					.findViewById(R.id.housekeep_address_choose_content_text1);
			TextView addressText = (TextView) convertView
					.findViewById(R.id.housekeep_address_choose_content_text2);
			PoiInfo poi = getItem(position);

			// The first row drawn while currentLocationLabeled is false gets the blue [当前位置] label
			// and has its uid recorded; after that, only rows whose uid is recorded keep the
			// label. Example: drawing positions 0, 1, 2 labels 0 and shows 1 and 2 in black, and
			// scrolling 0 back labels it again. A later point-of-interest list labels none of its
			// rows unless a uid matches one recorded earlier.
			if (currentLocationLabeled && location_map.get(poi.uid) == null) {
				nameText.setText(poi.name);
				nameText.setTextColor(Color.BLACK);
			} else {
				nameText.setText("[当前位置]" + poi.name);
				nameText.setTextColor(Color.BLUE);
				location_map.put(poi.uid, poi);
				currentLocationLabeled = true;
			}

			addressText.setText(poi.address);
			return convertView;
		}
	}

	/**
	 * 搜索数据化适配器
	 */
	class SearchChooseAdapter extends ArrayAdapter<SuggestionResult.SuggestionInfo> {

		private LayoutInflater inflater;

		public SearchChooseAdapter(Context context, int resource,
				List<SuggestionResult.SuggestionInfo> suggestionInfo_list) {
			super(context, resource, suggestionInfo_list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.housekeep_address_search_item, null);
			}
			TextView contentText = (TextView) convertView
					.findViewById(R.id.housekeep_address_search_content);
			SuggestionResult.SuggestionInfo suggestionInfo = getItem(position);
			// Shows city + district + key, the same string sent to the geocoder when this row is
			// tapped.
			contentText.setText("" + suggestionInfo.city + suggestionInfo.district + suggestionInfo.key);
			return convertView;
		}
	}

}
