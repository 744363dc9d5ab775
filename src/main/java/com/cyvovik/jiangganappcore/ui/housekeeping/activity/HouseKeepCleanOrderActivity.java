/*
 * Lets the user pick a service day from the next seven days and a half-hour start slot between
 * 08:00 and 18:00, then forwards those choices with the order details it received to
 * HouseKeepDoOrderActivity. initXml reads the incoming extras, builds the day strip through
 * setDate and the slot grid through calculate, and wires both click listeners. The confirm button
 * is enabled only once both a day and a slot have been picked, which date_flag and price_flag
 * track. Picking a day calls calculate, which clears the slot choice again. The static instance
 * field lets the order screen finish this activity after an order is placed.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.ChooseDateAdapter;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.HorizontalListView;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.HorizontalListViewDateAdapter;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.HorizontalListViewTimeAdapter;
import com.cyvovik.jiangganappcore.utils.DateUtil;

import java.util.Date;

public class HouseKeepCleanOrderActivity extends BaseActionBarActivity implements View.OnClickListener{
	private LinearLayout house_keep_usually_date_layout,house_keep_usually_times_choose_layout;
	private HorizontalListView house_keep_usually_date_list;
	private HorizontalListViewDateAdapter dateAdapter;
	private HorizontalListViewTimeAdapter timeAdapter;
	private GridView house_keep_usually_times_choose_gridview;
	private ChooseDateAdapter chooseAdapter;
	private Button house_keep_usually_confirm_time_btn;
	private TextView house_keep_usually_count_text;
	private RelativeLayout  house_keep_usually_choose_time_layout;
	/**
	 * Twenty-one slots, one every 30 minutes; a grid position indexes straight into this array.
	 */
	private String[] times={"08:00","08:30","09:00","09:30","10:00","10:30",
			"11:00","11:30","12:00","12:30","13:00","13:30","14:00","14:30",
			"15:00","15:30","16:00","16:30","17:00","17:30","18:00"};
	/**
	 * weekday and date are parallel arrays whose index matches the position in the horizontal day
	 * strip.
	 */
	private String[] weekday=new String[7];
	private String[] date=new String[7];
	private double comfirm_price=30;
	private String priceAll;
	private String address;
	private String addressId;
	private String name;//保姆类别
	private String type;//保姆类型
	private String goodsId;//商品ID
	private String extfiledName1;
	private String fullAddress;
	private String houseKeep;
	private String comfirm_date="";
	private String comfirm_weekday="";
	private String comfirm_time="";
	/**
	 * Set in onCreate so that HouseKeepDoOrderActivity can finish this screen through it.
	 */
	public static HouseKeepCleanOrderActivity instance=null;
	//日期选中标志
	private boolean date_flag;
	/**
	 * Set only by the time-slot grid listener and cleared by calculate, so it records whether a
	 * time slot is currently chosen.
	 */
	private boolean price_flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("服务时间");
		setContentView(R.layout.house_keep_clean);
		instance=this;
		initXml();
	}

	private void initXml() {
		address=getIntent().getStringExtra("address");
		addressId=getIntent().getStringExtra("addressId");
		name=getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		goodsId = getIntent().getStringExtra("goodsId");
		// The "price" extra must be present and numeric, since Double.parseDouble throws on null
		// or non-numeric text.
		comfirm_price=Double.parseDouble(getIntent().getStringExtra("price"));//初始价格
		extfiledName1=getIntent().getStringExtra("extfiledName1");
		
		house_keep_usually_choose_time_layout = (RelativeLayout)findViewById(R.id.house_keep_usually_choose_time_layout);
		house_keep_usually_date_layout=(LinearLayout)findViewById(R.id.house_keep_usually_date_layout);
		house_keep_usually_times_choose_layout=(LinearLayout)findViewById(R.id.house_keep_usually_times_choose_layout);
		//确认时间和服务时间
		house_keep_usually_confirm_time_btn=(Button)findViewById(R.id.house_keep_usually_confirm_time_btn);
		house_keep_usually_count_text=(TextView)findViewById(R.id.house_keep_usually_count_text);
		//横向选择日期
		house_keep_usually_date_list=(HorizontalListView)findViewById(R.id.house_keep_usually_date_list);
		// Must run after the list view is looked up, because setDate attaches the day adapter to
		// it.
		setDate();
		house_keep_usually_date_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dateAdapter.selectIndex=position;
				dateAdapter.notifyDataSetChanged();
				date_flag=true;
				if(price_flag){
					house_keep_usually_confirm_time_btn.setEnabled(true);
					house_keep_usually_confirm_time_btn.setBackgroundResource(R.color.button_blue);
				}
				// calculate clears the slot selection, disables the confirm button and resets
				// price_flag, so after a day change a slot has to be chosen again.
				calculate();
				comfirm_date=date[position];
				comfirm_weekday=weekday[position];
			}
		});
		//时间选择
		house_keep_usually_times_choose_gridview=(GridView)findViewById(R.id.house_keep_usually_times_choose_gridview);
		// The first call creates and attaches chooseAdapter; the grid listener below relies on it
		// being non-null.
		calculate();
		
		//选择响应事件
		house_keep_usually_times_choose_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				chooseAdapter.selectIndex=position;
				chooseAdapter.notifyDataSetChanged();
				price_flag=true;
				if(date_flag){
					house_keep_usually_confirm_time_btn.setEnabled(true);
					house_keep_usually_confirm_time_btn.setBackgroundResource(R.color.button_blue);
				}
				comfirm_time=times[position];
			}
		});
		house_keep_usually_confirm_time_btn.setOnClickListener(this);
		
		houseKeep=getIntent().getStringExtra("houseKeep");
		fullAddress=getIntent().getStringExtra("fullAddress");
	}
	
	/**
	 * Later calls set selectIndex to 100, which lies outside the slot positions 0–20, so no cell
	 * is drawn as selected.
	 */
	protected void calculate() {
		if (chooseAdapter == null) {
			chooseAdapter = new ChooseDateAdapter(this,times,null);
			house_keep_usually_times_choose_gridview.setAdapter(chooseAdapter);
		} else {
			chooseAdapter.selectIndex=100;//清除选中
			chooseAdapter.notifyDataSetChanged();
		}
		house_keep_usually_confirm_time_btn.setEnabled(false);
		house_keep_usually_confirm_time_btn.setBackgroundResource(R.color.btn_enabled);
		price_flag=false;
	}

	/**
	 * Starts from the current time and steps forward one day per entry, storing DateUtil.getDate
	 * text in date. dayOfWeek starts from DateUtil.getCurrentWeek and is incremented on every
	 * pass, wrapping 7 to 1. Entries 0 and 1 get fixed labels. The others use getChineseWeek. For
	 * example, if getCurrentWeek returns 5, the passes produce 6, 7, 1, 2, 3, 4, 5, so index 2 is
	 * labeled with getChineseWeek(1).
	 */
	private void setDate(){
		int dayOfWeek=0;
		long millis=0;
		Date date_time=new Date();
		for (int i = 0; i < date.length; i++) {
			if(i==0){
				millis=date_time.getTime();
			}
			date_time=new Date(millis);
			this.date[i]=DateUtil.getDate(date_time);
			// 24*60*60*1000 is 86,400,000, which fits in int before it is added to the long.
			millis=millis+24*60*60*1000;
			if(i==0){
				dayOfWeek=DateUtil.getCurrentWeek();
				if(dayOfWeek==7){
					dayOfWeek=1;
				}else{
					dayOfWeek++;
				}
				weekday[i]="今 天";
			}else if(i==1){
				if(dayOfWeek==7){
					dayOfWeek=1;
				}else{
					dayOfWeek++;
				}
				weekday[i]="明 天";
			}else{
				if(dayOfWeek==7){
					dayOfWeek=1;
				}else{
					dayOfWeek++;
				}
				weekday[i]=DateUtil.getChineseWeek(dayOfWeek);
			}
				
		}
		// Built after the loop so the adapter receives fully filled arrays.
		dateAdapter = new HorizontalListViewDateAdapter(this, weekday, date);
		house_keep_usually_date_list.setAdapter(dateAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_keep_usually_confirm_time_btn:
			checkComfirm();
			break;
		}
	}
	
	private void checkComfirm() {
		Intent intent = new Intent(HouseKeepCleanOrderActivity.this, HouseKeepDoOrderActivity.class);
		intent.putExtra("houseKeep", houseKeep);
		intent.putExtra("fullAddress", fullAddress);
		// Sent as a double; the order screen reads it with getDoubleExtra.
		intent.putExtra("comfirm_price", comfirm_price);
		intent.putExtra("comfirm_date", comfirm_date);
		intent.putExtra("comfirm_weekday", comfirm_weekday);
		intent.putExtra("comfirm_time", comfirm_time);
		intent.putExtra("address", address);
		intent.putExtra("addressId", addressId);
		intent.putExtra("extfiledName1", extfiledName1);
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		intent.putExtra("goodsId", goodsId);
		startActivity(intent);
	}
	
}
