/*
 * Home tab of the housekeeping section: a WebView page with pull-to-refresh, a looping banner with
 * indicator dots, and shortcut buttons to the city, address, feedback and order screens.
 * onCreateView runs initView, which finds the views, configures and loads the page through
 * setWebView, and then builds the banner images and dots in prepareData before attaching the
 * adapter. The page calls back into startActivityByType through a JavaScript bridge. Address
 * screens launched for a result are answered in onActivityResult by calling a function in the
 * page. goBack walks the page history before closing the host activity, and onTabChange redoes the
 * page setup.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityFeedBack;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddressManageActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddressMapActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepCityChooseActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepUsuallyIndexActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.util.WebViewUtils;
import com.cyvovik.jiangganappcore.ui.housekeeping.web.MyWebChromeClient;
import com.cyvovik.jiangganappcore.ui.housekeeping.web.MyWebViewClient;
import com.cyvovik.jiangganappcore.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseKeepIndexFragment extends BaseKeepFragment implements View.OnClickListener{
	
	
	private Button house_index_city;
	private Button house_index_address;
	private Button house_index_write;
	
	private WebView webView;
	
	private LinearLayout house_index_usually;
	
	private LinearLayout house_index_top_points;
	private LinearLayout house_index_fragment_top;
	private Button house_index_fragment_top_back;
	private TextView house_index_fragment_top_title;
	private ViewPager house_index_top_vp;
	/**
	 * Kept in 0..imageViewList.size()-1 because onPageSelected stores the adapter position modulo
	 * the list size.
	 */
	private int previousSelectPosition = 0; // 记录上一个页面的位置
	/**
	 * One ImageView per entry of getImageResIDs; the same instances are reused for every adapter
	 * position.
	 */
	private List<ImageView> imageViewList;
	/**
	 * Loads URLs into webView; a new one replaces it on every setWebView call.
	 */
	private WebViewUtils webutil;
		
	// 刷新控件
	private SwipeRefreshLayout swipeLayout;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View Layoutview = inflater.inflate(R.layout.house_index_fragment, container, false);
		
		initView(Layoutview);
		
		return Layoutview;
	}
	
	/**
	 * Order matters: the top bar, title and swipe layout must be found before setWebView hands
	 * them to the web clients, and house_index_top_points must exist before prepareData adds dots
	 * to it and before the first dot is enabled.
	 */
	private void initView(View view) {
		
		house_index_fragment_top_title = (TextView) view.findViewById(R.id.house_index_fragment_top_title);
		house_index_fragment_top = (LinearLayout) view.findViewById(R.id.house_index_fragment_top);
		house_index_fragment_top_back = (Button) view.findViewById(R.id.house_index_fragment_top_back);
		webView = (WebView) view.findViewById(R.id.house_index_webView);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		
		// 监听下拉刷新事件
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Reloads whatever page the WebView shows now, including pages reached by
				// navigating inside it.
				webView.loadUrl(webView.getUrl());
			}
		});
		// 设置下拉进度的颜色
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		
		setWebView();
		
		house_index_top_vp = (ViewPager) view.findViewById(R.id.house_index_top_vp);
		house_index_city = (Button) view.findViewById(R.id.house_index_city);
		house_index_address = (Button) view.findViewById(R.id.house_index_address);
		house_index_write = (Button) view.findViewById(R.id.house_index_write);
		house_index_usually = (LinearLayout) view.findViewById(R.id.house_index_usually);
		
		house_index_top_points = (LinearLayout) view.findViewById(R.id.house_index_top_points);
		
		house_index_city.setOnClickListener(this);
		house_index_address.setOnClickListener(this);
		house_index_write.setOnClickListener(this);
		house_index_usually.setOnClickListener(this);
		house_index_fragment_top_back.setOnClickListener(this);
		
		// 准备数据源
		prepareData();
		// 适配
		ViewPagerAdapter viewAdapter = new ViewPagerAdapter();
		house_index_top_vp.setAdapter(viewAdapter);

		house_index_top_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 页面滑动时的回调
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int position) { // position代表是哪一个页面被选中

				// Turns off the old dot before the new one is lit, so exactly one dot is enabled
				// at a time.
				house_index_top_points.getChildAt(previousSelectPosition).setEnabled(false);
				
				// Maps the huge adapter position back to an image index; with two images, position
				// 1073741823 gives index 1.
				int newPosition = position % imageViewList.size();
				
				house_index_top_points.getChildAt(newPosition).setEnabled(true);

				previousSelectPosition = newPosition;
				
			}
			// 有状态变化时的回调(手指触摸的状态发生变化)
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// 默认选中第一个点
		house_index_top_points.getChildAt(previousSelectPosition).setEnabled(true);
		
		// 从中间且对应第一张图片的位置开始，以便左右都能循环滑动
		int m = Integer.MAX_VALUE / 2;
		// Integer.MAX_VALUE / 2 is 1073741823; with two images n is 1 and itemPosition is
		// 1073741822, which maps to image 0 and leaves about a billion pages to swipe in either
		// direction.
		int n = m % imageViewList.size();
		int itemPosition = m - n;
		
		house_index_top_vp.setCurrentItem(itemPosition);
    
	}
	
	
	// 设置并加载网页
	@SuppressLint("JavascriptInterface")
	private void setWebView(){
        // New helper and clients are built on each call, so onTabChange replaces the previous ones
        // and reloads the start page.
        webutil=new WebViewUtils(webView);

        WebSettings ws=webView.getSettings();
        // JavaScript must be on for the page to call the bridge registered below.
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        // The clients are handed the top bar, title and refresh layout found in initView, which is
        // why setWebView must run after those lookups.
        webView.setWebViewClient(
                new MyWebViewClient(getActivity(),house_index_fragment_top,house_index_fragment_top_title));
        webView.setWebChromeClient(
                new MyWebChromeClient(house_index_fragment_top_title,swipeLayout));

        //为webView与html页面间提供桥梁接口
        webView.addJavascriptInterface(this, "beikaa");
        // Loads the service's start page; this fragment is exposed to its scripts under the name
        // registered just above, so the page can call startActivityByType.
        webutil.runOnWebThread("https://app.service-host.example:8080/FreeApp/services/jzfwindex.html");

    }
	
	// 定义html页面需要调用的接口
	@JavascriptInterface
	public void startActivityByType(String type,String jsonData){
		
		// Dispatches on the type string sent by the page. type must be non-null because equals is
		// called on it, and an unrecognised type does nothing. Only "order" forwards jsonData.
		if(type.equals("city")){
			
			Intent intent = new Intent(getActivity(), HouseKeepCityChooseActivity.class);
			startActivity(intent);
			
		}else if(type.equals("location")) {

			Intent intent = new Intent(getActivity(), HouseKeepAddressMapActivity.class);
			intent.putExtra("activityType", App.indexActivityType);
			// Launched through the host activity, so the result arrives at the activity's
			// onActivityResult with code 0; this fragment's onActivityResult treats 0 as a map
			// location when the result is passed to it.
			getActivity().startActivityForResult(intent, 0);
			
		}else if(type.equals("advice")) {

			Intent intent = new Intent(getActivity(), ActivityFeedBack.class);
			startActivity(intent);
			
		}else if(type.equals("order")){

            Intent intent=new Intent(getActivity(), HouseKeepUsuallyIndexActivity.class);
            intent.putExtra("jsonData", jsonData);
            startActivity(intent);
            
        }else if(type.equals("address")) {

            Intent intent = new Intent(getActivity(), HouseKeepAddressManageActivity.class);
            intent.putExtra("activityType", App.indexActivityType);
            intent.putExtra("houseKeepType", "chooseAddress");
            // Request code 1 marks an address picked from the address list; the address button in
            // onClick makes the same launch.
            getActivity().startActivityForResult(intent,1);

        }

	}

	
	// 返回上一页面
	@Override
	public void goBack() {
		finishBack();
	}

	// 返回上一页面
	private void finishBack() {

		// Before the view exists nothing happens; otherwise the page's own history is used first,
		// and the host activity is closed only when none is left.
		if (webView != null) {

			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				getActivity().finish();  //关闭当前页面
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回键退出选择页面时没有数据
		if(data == null){
			return;
		}
		// Code 0 carries a map location and code 1 a chosen address, and each goes to a different
		// page function.
		if(requestCode == 0){
			String locationAddr = data.getStringExtra("locationAddr");
			// 调用网页中接收地址的函数
			StringBuffer sb = new StringBuffer();
			
			// Builds javascript:setAddress('...') with the value escaped so quotes or line breaks
			// stay inside the single-quoted literal, e.g. O'Hare Rd becomes O\'Hare Rd; a missing
			// extra yields the text null.
			sb.append("javascript:setAddress(").append("'").append(escapeJs(locationAddr)).append("'").append(")");
			
			new WebViewUtils(webView).runOnWebThread(sb.toString());

        }else if(requestCode == 1){
            String address = data.getStringExtra("address");

            StringBuffer sb = new StringBuffer();

            sb.append("javascript:setOrderAddress(").append("'").append(escapeJs(address)).append("'").append(")");

            new WebViewUtils(webView).runOnWebThread(sb.toString());

        }
		

	}

	// 转义后放入js单引号字符串
	private static String escapeJs(String value) {
		// null passes through, and the caller's append then writes the four letters null into the
		// script.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first; doing it after the quote step would also double the
		// backslash just added before a quote and end the literal early.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}


	@Override
	public void onClick(View v) {
		
		// Mirrors part of the page bridge: city and feedback open the same screens, the
		// usual-services entry opens the order screen without jsonData, and address uses request
		// code 1 through the host activity as the bridge does.
		switch (v.getId()) {
        case R.id.house_index_fragment_top_back:
        	goBack();
            break;
		case R.id.house_index_city:
			Intent intent = new Intent(getActivity(), HouseKeepCityChooseActivity.class);
			startActivity(intent);
			break;
		case R.id.house_index_write:
			Intent intent1 = new Intent(getActivity(), ActivityFeedBack.class);
			startActivity(intent1);
			break;
		case R.id.house_index_usually:
			Intent intent2=new Intent(getActivity(), HouseKeepUsuallyIndexActivity.class);
			startActivity(intent2);
			break;
		case R.id.house_index_address:
			Intent intent3 = new Intent(getActivity(), HouseKeepAddressManageActivity.class);
			intent3.putExtra("activityType", App.indexActivityType);
			intent3.putExtra("houseKeepType", "chooseAddress");
			getActivity().startActivityForResult(intent3, 1);
			break;
		default:
			break;
		}
		
	}

	private int[] getImageResIDs() {

		// The number of entries sets how many images and dots prepareData creates, and it must be
		// at least one because positions are taken modulo it.
		return new int[] { R.drawable.title_logo3, R.drawable.title_logo4 };
	}
	
	// 准备轮播图片和指示点
	private void prepareData() {

		imageViewList = new ArrayList<ImageView>();
		int[] imageResIDs = getImageResIDs();
		for (int i = 0; i < imageResIDs.length; i++) {
			final ImageView iv = new ImageView(getActivity());
			ImageUtils.setImagePic(iv, imageResIDs[i], null);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// The first two images each get a click listener, but both listeners are empty, so
			// banner taps do nothing.
			if(i == 0){
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});

			}else if(i == 1){
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						
					}
				});
				
			}
			
			imageViewList.add(iv);
			
			// 动态添加点
			View view = new View(getActivity());
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.point_background));
			// Dots are 20 by 20 pixels with a 10-pixel left gap, because LinearLayout.LayoutParams
			// takes raw pixel sizes.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					20, 20);
			lp.leftMargin = 10;
			view.setLayoutParams(lp);
			// All dots start disabled; initView enables the first one and onPageSelected moves the
			// enabled state.
			view.setEnabled(false);

			house_index_top_points.addView(view);

		}
	}

	
	/**
	 * Reports Integer.MAX_VALUE pages and maps each position onto the short image list, so the
	 * banner appears to loop endlessly.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Views are never removed, so each ImageView stays in the container after it is first
		 * added.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
		// 实例化条目
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adding an ImageView that already has a parent throws; the exception is swallowed,
			// and the view already in place is returned as the page object.
			try {

				ImageView iv = imageViewList.get(position % imageViewList.size());
				container.addView(iv, 0);
				
			} catch (Exception e) {

			}

			// Returning the view itself lets isViewFromObject match it by identity.
			return imageViewList.get(position % imageViewList.size());
		}
	}
	
	@Override
	public void onTabChange() {
		// Rerunning setWebView rebuilds the clients and loads the start page again each time
		// onTabChange is called.
		setWebView();
	}

}
