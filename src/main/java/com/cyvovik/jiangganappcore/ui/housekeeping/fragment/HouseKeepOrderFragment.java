/*
 * Hosts a four-tab order screen: four header cells above a ViewPager whose pages are the all, pay,
 * service and comment order fragments. Tapping a header calls setCurrentItem, and the pager's
 * page-change callback calls selectNavSelection, so taps and swipes both end in the same
 * recolour-and-move step. The indicator image is a quarter of the screen wide and is shifted by
 * whole multiples of that width. The pager adapter keeps each page fragment in a field and creates
 * it on first request.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;

/**
 *  家政订单界面 四个Fragemnt
 */
public class HouseKeepOrderFragment extends BaseKeepFragment implements View.OnClickListener {
	private RelativeLayout house_order_all;
	private RelativeLayout house_order_service;
	private RelativeLayout house_order_comment;
	private RelativeLayout house_order_pay;
	/**
	 * Indicator bar under the headers; initView sets its width to indicatorWidth, and
	 * selectNavSelection moves it.
	 */
	private ImageView house_order_img;
	private ViewPager house_order_viewpager;
	private TextView house_order_all__tv;
	private TextView house_order_service_tv;
	private TextView house_order_comment_tv;
	private TextView house_order_pay_tv;
	/**
	 * Page fragments cached by OrderFragmentPagerAdapter.getItem, each created the first time its
	 * position is requested.
	 */
	private OrderPayFragment orderPayFragment;
	private OrderServiceFragment orderServiceFragment;
	private OrderCommentFragment orderCommentFragment;
	private OrderAllFragment orderAllFragmnet;
	 /**
	  * Width in pixels of one tab: the screen width divided by four with integer division, e.g.
	  * 1080 px gives 270. It is also the indicator's step per tab.
	  */
	 private int indicatorWidth;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters on the XML root are not resolved
		// against container.
		View LaoutView = inflater.inflate(R.layout.house_orde_fragment, null);
		initView(LaoutView);
		return LaoutView;
	}
	// 实例化
	private void initView(View view) {
		DisplayMetrics dm = new DisplayMetrics();
		// Needs the fragment to be attached to an activity; the metrics give the display width
		// used for indicatorWidth.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth= dm.widthPixels / 4;
		house_order_all = (RelativeLayout) view.findViewById(R.id.house_order_all);
		house_order_service = (RelativeLayout) view.findViewById(R.id.house_order_service);
		house_order_pay = (RelativeLayout) view.findViewById(R.id.house_order_pay);
		house_order_comment = (RelativeLayout) view.findViewById(R.id.house_order_comment);
		house_order_img = (ImageView) view.findViewById(R.id.house_order_img);
		house_order_viewpager = (ViewPager) view.findViewById(R.id.house_order_viewpager);
		house_order_all__tv = (TextView) view.findViewById(R.id.house_order_all__tv);
		house_order_pay_tv = (TextView) view.findViewById(R.id.house_order_pay_tv);
		house_order_service_tv = (TextView) view.findViewById(R.id.house_order_service_tv);
		house_order_comment_tv = (TextView) view.findViewById(R.id.house_order_comment_tv);

		// 根据屏幕的分辨率来设置的导航条的宽度
		ViewGroup.LayoutParams cursor_Params = house_order_img.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		house_order_img.setLayoutParams(cursor_Params);

		// 点击事件
		house_order_all.setOnClickListener(this);
		house_order_service.setOnClickListener(this);
		house_order_pay.setOnClickListener(this);
		house_order_comment.setOnClickListener(this);
		
		// 初始化 ViewPager Adapter
		OrderFragmentPagerAdapter pageAdapter = new OrderFragmentPagerAdapter(getChildFragmentManager());
		house_order_viewpager.setAdapter(pageAdapter);
		// A limit of 3 on either side of the current page covers all four pages, so once created,
		// none is destroyed when swiping away.
		house_order_viewpager.setOffscreenPageLimit(3);
		house_order_viewpager.setCurrentItem(0);
		// 监听ViewPager滑动事件
		house_order_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						switch (position) {
						case 0:
							selectNavSelection(0);
							break;
						case 1:
							selectNavSelection(1);
							break;
						case 2:
							selectNavSelection(2);
							break;
						case 3:
							selectNavSelection(3);
							break;
						default:
							break;
						}
					}
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}
					@Override
					public void onPageScrollStateChanged(int state) {
					}
		});
	
	}
	
	@Override
	public void goBack() {
		
	}
	// 改变Nav样式
	private void clearSelection() {
		// Resets all four header texts to the unselected colour. selectNavSelection calls this
		// first, so afterwards only one header is highlighted.
		house_order_all__tv.setTextColor(getResources().getColor(R.color.black_textview));
		house_order_comment_tv.setTextColor(getResources().getColor(R.color.black_textview));
		house_order_pay_tv.setTextColor(getResources().getColor(R.color.black_textview));
		house_order_service_tv.setTextColor(getResources().getColor(R.color.black_textview));

	}
	// 选中Nav 并移动指示条
	private void selectNavSelection(int index) {
		clearSelection();
		TranslateAnimation animation;
		// Index order is all, pay, service, comment, matching onClick and the adapter. Each
		// TranslateAnimation has equal start and end x, so the bar jumps to index*indicatorWidth
		// rather than sliding, and fillAfter holds it there after the 100 ms run; e.g. index 2
		// with indicatorWidth 270 places it at 540 px.
		switch (index) {
		case 0:
			house_order_all__tv.setTextColor(getResources().getColor(R.color.de_title_bg));
			animation = new TranslateAnimation(0, 0, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			house_order_img.startAnimation(animation);
			break;
		case 1:
			house_order_pay_tv.setTextColor(getResources().getColor(R.color.de_title_bg));
			animation = new TranslateAnimation(indicatorWidth,indicatorWidth, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			house_order_img.startAnimation(animation);
			break;
		case 2:
			house_order_service_tv.setTextColor(getResources().getColor(R.color.de_title_bg));
			animation = new TranslateAnimation(indicatorWidth*2,indicatorWidth*2, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			house_order_img.startAnimation(animation);
			break;
		case 3:
			house_order_comment_tv.setTextColor(getResources().getColor(R.color.de_title_bg));
			animation = new TranslateAnimation(indicatorWidth*3,indicatorWidth*3, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			house_order_img.startAnimation(animation);
			break;
		default:
			break;
		}

	}
	private Activity activity;
	
	@Override
	public void onClick(View v) {
		// Maps each header id to its page. When the page changes, setCurrentItem triggers
		// onPageSelected, which updates the header style, so no styling is done here.
		switch (v.getId()) {
		case R.id.house_order_all:
			house_order_viewpager.setCurrentItem(0);
			break;
		case R.id.house_order_pay:
			house_order_viewpager.setCurrentItem(1);
			break;
		case R.id.house_order_service:
			house_order_viewpager.setCurrentItem(2);
			break;
		case R.id.house_order_comment:
			house_order_viewpager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onTabChange() {
	}
	
	/**
	 * 订单样式选择
	 *
	 */
	private class OrderFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Serves the four order pages to the ViewPager through the child fragment manager passed
		 * in from initView.
		 */
		public OrderFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		/**
		 * FragmentPagerAdapter requests a position only when no fragment for it is already in the
		 * manager, and the null check reuses the cached field if one is set. Positions outside 0
		 * to 3 return null, but getCount keeps the pager within that range.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (orderAllFragmnet == null) {
					orderAllFragmnet = new OrderAllFragment();	
				}
				fragment = orderAllFragmnet;
				break;
			case 1:
				if (orderPayFragment == null) {
					orderPayFragment = new OrderPayFragment();
				}
				fragment = orderPayFragment;
				break;
			case 2:
				if (orderServiceFragment == null) {
					orderServiceFragment = new OrderServiceFragment();
				}
				fragment = orderServiceFragment;
				break;
			case 3:
				if (orderCommentFragment == null) {
					orderCommentFragment = new OrderCommentFragment();
				}
				fragment = orderCommentFragment;
				break;
			default:
				break;
			}
			return fragment;
		}
		@Override
		public int getCount() {
			// Fixed at four pages, matching the four headers and the switch in getItem.
			return 4;
		}
	}


}
