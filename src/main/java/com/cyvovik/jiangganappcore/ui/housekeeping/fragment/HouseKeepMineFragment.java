/*
 * Profile tab: inflates its layout, finds the header and list rows, and routes all row taps
 * through one onClick. Only the address, help and advice rows open screens; the header and the
 * other rows are registered but fall through to default. The name, balance, points and coupon text
 * fields are looked up but not set here, and back and tab-change calls do nothing.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.ActivityWebView;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityFeedBack;
import com.cyvovik.jiangganappcore.ui.cusview.CircleImageView;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddressManageActivity;

public class HouseKeepMineFragment extends BaseKeepFragment implements View.OnClickListener{

	/**
	 * Header area; taps on it land in onClick's default branch.
	 */
	private RelativeLayout house_mine_info;
	private CircleImageView house_mine_head;
	
	/**
	 * Looked up in initiView; no code here sets their text.
	 */
	private TextView house_mine_name;
	private TextView house_mine_money;
	private TextView house_mine_mark;
	private TextView house_mine_coupon;
	
	private RelativeLayout house_mine_address_layout;
	private RelativeLayout house_mine_auntie_layout;
	private RelativeLayout house_mine_shared_layout;
	private RelativeLayout house_mine_help_layout;
	private RelativeLayout house_mine_advice_layout;
	private RelativeLayout house_mine_more_layout;
	
	
	/**
	 * Both base hooks are empty, so back and tab-switch calls leave this tab unchanged.
	 */
	@Override
	public void goBack() {
	}

	@Override
	public void onTabChange() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View LayoutView = inflater.inflate(R.layout.house_mine_fragment, container, false);
		
		initiView(LayoutView);
		
		return LayoutView;
	}
	
	
	private void initiView(View view) {

		house_mine_info = (RelativeLayout) view.findViewById(R.id.house_mine_info);
		house_mine_head = (CircleImageView) view.findViewById(R.id.house_mine_head);
		
		
		house_mine_name = (TextView) view.findViewById(R.id.house_mine_name);
		house_mine_money = (TextView) view.findViewById(R.id.house_mine_money);
		house_mine_mark = (TextView) view.findViewById(R.id.house_mine_mark);
		house_mine_coupon = (TextView) view.findViewById(R.id.house_mine_coupon);
		
		house_mine_address_layout = (RelativeLayout) view.findViewById(R.id.house_mine_address_layout);
		house_mine_auntie_layout = (RelativeLayout) view.findViewById(R.id.house_mine_auntie_layout);
		house_mine_shared_layout = (RelativeLayout) view.findViewById(R.id.house_mine_shared_layout);
		house_mine_help_layout = (RelativeLayout) view.findViewById(R.id.house_mine_help_layout);
		house_mine_advice_layout = (RelativeLayout) view.findViewById(R.id.house_mine_advice_layout);
		house_mine_more_layout = (RelativeLayout) view.findViewById(R.id.house_mine_more_layout);
		
		// The auntie, shared and more rows, like the header below, get the listener but have no
		// case in onClick.
		house_mine_address_layout.setOnClickListener(this);
		house_mine_auntie_layout.setOnClickListener(this);
		house_mine_shared_layout.setOnClickListener(this);
		house_mine_help_layout.setOnClickListener(this);
		house_mine_advice_layout.setOnClickListener(this);
		house_mine_more_layout.setOnClickListener(this);
		
		house_mine_info.setOnClickListener(this);
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_mine_address_layout:
			
			// Opens the address list without the activityType or chooseAddress extras and not for
			// a result, unlike the home tab's address button, so no address comes back here.
			Intent intent_addreass = new Intent(getActivity(), HouseKeepAddressManageActivity.class);
            startActivity(intent_addreass);
			
			break;
			
		case R.id.house_mine_help_layout:

			Intent intent = new Intent(getActivity(), ActivityWebView.class);
			// NEW_TASK starts the help page in its own task, and EXCLUDE_FROM_RECENTS keeps that
			// task out of the recent-apps list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// The page address is passed as the url extra for the web activity to load.
			intent.putExtra("url", "http://app.service-host.example:8080/FreeApp/services/help.html");
			startActivity(intent);

			
			break;
			
		case R.id.house_mine_advice_layout:
			
			Intent intent_advice = new Intent(getActivity(), ActivityFeedBack.class);
            startActivity(intent_advice);
            
			break;
		
		default:
			break;
		}
		
	}
}
