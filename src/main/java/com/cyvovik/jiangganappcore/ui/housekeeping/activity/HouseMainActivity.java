/*
 * Hosts a bottom bar of four tab buttons, each switching the shared container to one of four
 * fragments (home, orders, coupons, mine). onCreate calls initView to fill the static button
 * array, builds all four fragments into the static fragments array and adds only the home
 * fragment. onTabClicked then hides the current fragment, adds the chosen one on its first visit,
 * shows it and moves the selected state between buttons. The static fields index and
 * currentTabIndex record the chosen tab, and onActivityResult uses index to pick which fragment
 * receives the result.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.BaseKeepFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepCouponFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepIndexFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepMineFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepOrderFragment;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class HouseMainActivity extends FragmentActivity {
	/**
	 * 首页
	 */
	public static BaseKeepFragment houseKeepIndexFragment;
	/**
	 * 订单
	 */
	public static BaseKeepFragment houseKeepOrderFragment;
	/**
	 * 优惠券
	 */
	public static BaseKeepFragment houseKeepCouponFragment;
	/**
	 * 我的
	 */
	public static BaseKeepFragment houseKeepMineFragment;
	/**
	 * 当前fragment的index
	 */
	public static int currentTabIndex = 0;
	ProgressDialog progress;
	public static int index;
	// 用于展示fragment的button
	public static Button[] mTabs;
	// fragment集合
	public static BaseKeepFragment[] fragments;
	// menu popwindow
	private ListPopupWindow popupWindow;
	private TextView unread_address_number;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复上次的fragment：每次都从首页开始，与下面新建的fragment和tab一致
		super.onCreate(null);
		setContentView(R.layout.house_keep_main_activity);
		// 初始化view
		initView();
		// Fresh fragments are built on every onCreate and replace whatever the static fields held
		// from an earlier instance of this activity.
		houseKeepIndexFragment = new HouseKeepIndexFragment();
		houseKeepOrderFragment = new HouseKeepOrderFragment();
		houseKeepCouponFragment = new HouseKeepCouponFragment();
		houseKeepMineFragment = new HouseKeepMineFragment();
		// Array order must match the indices 0 to 3 assigned in onTabClicked and the button order
		// in initView.
		fragments = new BaseKeepFragment[] { houseKeepIndexFragment,
				houseKeepOrderFragment, houseKeepCouponFragment,
				houseKeepMineFragment };
		// Only the home fragment is attached up front; the other three are added lazily the first
		// time their tab is clicked.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.house_fragment_container, houseKeepIndexFragment)
				.show(houseKeepIndexFragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		// Returns false for every key, and super.onKeyDown is never called, so the base activity's
		// key handling does not run here.
		return false;
	}

	public void exit() {

	}

	/**
	 * button点击事件
	 * 
	 * @param view
	 */
	public void onTabClicked(View view) {
		// A view id outside these four cases leaves index at its previous value.
		switch (view.getId()) {
		case R.id.house_btn_index:
			index = 0;
			break;
		case R.id.house_btn_order:
			index = 1;
			break;
		case R.id.house_btn_coupon:
			index = 2;
			break;
		case R.id.house_btn_mine:
			index = 3;
			break;
		}
		// Clicking the tab that is already current skips the transaction but still re-applies the
		// selected state below.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// The isAdded check keeps a fragment from being added twice; hidden fragments stay
			// attached, so they keep their views and state between switches.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.house_fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Example: from home (0), tapping the order button sets index 1, hides fragments[0], adds
		// fragments[1] on the first visit, shows it, deselects button 0, selects button 1, and
		// currentTabIndex becomes 1.
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	/**
	 * 初始化底部按钮
	 */
	private void initView() {
		// Reset because the static value may survive from a previous instance, while onCreate
		// always starts on the home fragment.
		currentTabIndex = 0;
		mTabs = new Button[4];
		mTabs[0] = (Button) findViewById(R.id.house_btn_index);
		mTabs[1] = (Button) findViewById(R.id.house_btn_order);
		mTabs[2] = (Button) findViewById(R.id.house_btn_coupon);
		mTabs[3] = (Button) findViewById(R.id.house_btn_mine);
		mTabs[0].setSelected(true);
	}

	/**
	 * 处理响应返回值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// index is static and is not reset in onCreate, so it holds the last tab clicked in any
		// instance, or 0 if none has been clicked yet.
		fragments[index].onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 退出,销毁资源
	 */
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK();
		super.onDestroy();
	}

	/**
	 * 服务是否运行
	 * 
	 * @param mContext
	 * @param className
	 * @return
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		// Checks only the first 30 entries from getRunningServices, comparing full class names
		// exactly; an empty list returns false at once.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
