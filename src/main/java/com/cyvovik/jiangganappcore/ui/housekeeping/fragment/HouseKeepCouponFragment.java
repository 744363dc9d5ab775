/*
 * Coupon tab: inflates its layout, wires the exchange button, and answers every tap with a short
 * toast saying the coupon is unavailable, while back and tab-change calls are ignored.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.utils.T;

public class HouseKeepCouponFragment  extends BaseKeepFragment{
	
	private Button house_coupon_exchange;

	/**
	 * Both hooks from the base are empty, so this tab reacts to neither back nor tab-switch calls.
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
		
		View LayoutView = inflater.inflate(R.layout.house_coupon_fragment, container, false);
		
		
		initView(LayoutView);
		
		return LayoutView;
	}

	private void initView(View view) {
		house_coupon_exchange = (Button) view.findViewById(R.id.house_coupon_exchange);
		
		
		house_coupon_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				T.showS(getActivity(), "优惠券不可用");
				
			}
		});
		
		
	}
	

}
