/*
 * Lets the user pick a service length, day, start time and number of helpers for a daily-cleaning
 * order. It then passes these choices and the extras from the previous screen to
 * HouseKeepDoOrderActivity. Any change of length, date or helper count re-runs calculate, which
 * refreshes the slot prices, clears the start-time choice and disables the confirm button. Because
 * picking a date also calls calculate, the button is enabled again only when a start time is
 * picked after a date, as tracked by date_flag and price_flag.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class HouseKeepUsuallyOrderActivity extends BaseActionBarActivity implements View.OnClickListener {
	private HorizontalListView house_keep_usually_time_list;
	private HorizontalListView house_keep_usually_date_list;
	private GridView house_keep_usually_times_choose_gridview;
	private RelativeLayout house_keep_usually_aunt_count;
	private RelativeLayout house_keep_usually_choose_time_layout;
	private LinearLayout house_keep_usually_date_layout;
	private LinearLayout house_keep_usually_times_choose_layout;
	private Button house_keep_usually_confirm_time_btn;
	private TextView house_keep_usually_count_text;
	
	private ChooseDateAdapter chooseAdapter;
	private HorizontalListViewDateAdapter dateAdapter;
	private HorizontalListViewTimeAdapter timeAdapter;

	/**
	 * Labels for positions 0–8, matching the hour values setHour assigns.
	 */
	private String[] hour = { "2.0小时", "2.5小时", "3.0小时", "3.5小时", "4.0小时", "4.5小时", "5.0小时", "5.5小时", "6.0小时" };
	private String[] times = { "08:00", "08:30", "09:00", "09:30", "10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00",
			"13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00" };
	/**
	 * One price label for each of the 21 entries of times, all holding the same total.
	 */
	private String[] price = new String[21];
	private String[] weekday = new String[7];
	private String[] date = new String[7];
	private int aunt_count = 1;
	private double comfirm_hour = 2.0;
	/**
	 * Unit price per helper-hour; the default 30 is replaced in initXml by the price extra.
	 */
	private double comfirm_price = 30;
	private String comfirm_date = "";
	private String comfirm_weekday = "";
	private String comfirm_time = "";
	private String address;
	private String addressId;
	private String fullAddress;
	private String houseKeep;
	private String priceOne;
	/**
	 * price_flag means a slot was picked since the last calculate, and date_flag means a date was
	 * picked at any time.
	 */
	private boolean price_flag = false;
	private boolean date_flag = false;
	public static HouseKeepUsuallyOrderActivity instance;

	private String name;
	private String type;
	private String goodsId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("服务时间");
		setContentView(R.layout.house_keep_usually);
		instance = this;
		initXml();
	}

	private void initXml() {
		// 地址
		address = getIntent().getStringExtra("address");
		addressId = getIntent().getStringExtra("addressId");

		name = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		goodsId = getIntent().getStringExtra("goodsId");
		// The price extra must be a numeric string, since Double.parseDouble throws on null or
		// non-numeric input.
		comfirm_price = Double.parseDouble(getIntent().getStringExtra("price"));
		house_keep_usually_aunt_count = (RelativeLayout) findViewById(R.id.house_keep_usually_aunt_count);
		house_keep_usually_choose_time_layout = (RelativeLayout) findViewById(R.id.house_keep_usually_choose_time_layout);
		house_keep_usually_date_layout = (LinearLayout) findViewById(R.id.house_keep_usually_date_layout);
		house_keep_usually_times_choose_layout = (LinearLayout) findViewById(R.id.house_keep_usually_times_choose_layout);
		house_keep_usually_confirm_time_btn = (Button) findViewById(R.id.house_keep_usually_confirm_time_btn);
		house_keep_usually_count_text = (TextView) findViewById(R.id.house_keep_usually_count_text);

		house_keep_usually_time_list = (HorizontalListView) findViewById(R.id.house_keep_usually_time_list);
		timeAdapter = new HorizontalListViewTimeAdapter(this, hour);
		house_keep_usually_time_list.setAdapter(timeAdapter);
		house_keep_usually_time_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				timeAdapter.selectIndex = position;
				timeAdapter.notifyDataSetChanged();
				setHour(position);
				// Makes the time, date and slot sections visible once a length is chosen.
				house_keep_usually_choose_time_layout.setVisibility(View.VISIBLE);
				house_keep_usually_date_layout.setVisibility(View.VISIBLE);
				house_keep_usually_times_choose_layout.setVisibility(View.VISIBLE);

				// Re-prices with the new length, which also drops any slot already picked.
				calculate();
			}

		});
		house_keep_usually_date_list = (HorizontalListView) findViewById(R.id.house_keep_usually_date_list);

		setDate();

		house_keep_usually_date_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dateAdapter.selectIndex = position;
				dateAdapter.notifyDataSetChanged();
				date_flag = true;
				// May enable the button if a slot was picked, but the calculate call just below
				// disables it again and clears price_flag, so a slot must be re-picked.
				if (price_flag) {
					house_keep_usually_confirm_time_btn.setEnabled(true);
					house_keep_usually_confirm_time_btn.setBackgroundResource(R.color.button_blue);
				}
				calculate();
				comfirm_date = date[position];
				comfirm_weekday = weekday[position];
			}

		});

		house_keep_usually_times_choose_gridview = (GridView) findViewById(R.id.house_keep_usually_times_choose_gridview);

		// The first call creates chooseAdapter with the 21 times and prices; later calls reuse it.
		calculate();

		house_keep_usually_times_choose_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseAdapter.selectIndex = position;
				chooseAdapter.notifyDataSetChanged();
				price_flag = true;
				if (date_flag) {
					house_keep_usually_confirm_time_btn.setEnabled(true);
					house_keep_usually_confirm_time_btn.setBackgroundResource(R.color.button_blue);
				}
				comfirm_time = times[position];
			}

		});

		house_keep_usually_confirm_time_btn.setOnClickListener(this);

		house_keep_usually_aunt_count.setOnClickListener(this);
		houseKeep = getIntent().getStringExtra("houseKeep");
		// 服务地址
		fullAddress = getIntent().getStringExtra("fullAddress");
	}

	/**
	 * Position p in 0–8 maps to 2.0 + 0.5·p hours (position 3 gives 3.5); any other position falls
	 * back to 2.0.
	 */
	protected void setHour(int position) {
		switch (position) {
		case 0:
			comfirm_hour = 2.0;
			break;
		case 1:
			comfirm_hour = 2.5;
			break;
		case 2:
			comfirm_hour = 3.0;
			break;
		case 3:
			comfirm_hour = 3.5;
			break;
		case 4:
			comfirm_hour = 4.0;
			break;
		case 5:
			comfirm_hour = 4.5;
			break;
		case 6:
			comfirm_hour = 5.0;
			break;
		case 7:
			comfirm_hour = 5.5;
			break;
		case 8:
			comfirm_hour = 6.0;
			break;
		default:
			comfirm_hour = 2.0;
			break;
		}
	}

	/**
	 * Every slot gets the same total aunt_count × comfirm_hour × comfirm_price; for example, 2
	 * helpers, 2.5 hours and 30 give "150.0元", because String.valueOf of a double keeps the ".0".
	 */
	protected void calculate() {

		for (int i = 0; i < price.length; i++) {
			price[i] = String.valueOf(aunt_count * comfirm_hour * comfirm_price) + "元";
		}

		if (chooseAdapter == null) {
			chooseAdapter = new ChooseDateAdapter(this, times, price);
			house_keep_usually_times_choose_gridview.setAdapter(chooseAdapter);
		} else {
			// 100 lies past the last slot position, 20.
			chooseAdapter.selectIndex = 100;
			chooseAdapter.notifyDataSetChanged();
		}
		// Disabled on every recalculation, so stale totals cannot be confirmed with an old slot.
		house_keep_usually_confirm_time_btn.setEnabled(false);
		house_keep_usually_confirm_time_btn.setBackgroundResource(R.color.btn_enabled);
		price_flag = false;

	}

	/**
	 * Fills date and weekday with seven days starting today, then binds them to the date list.
	 */
	private void setDate() {
		int day_week = 0;
		long miliseconds_cur = 0;
		Date today = new Date();
		for (int index = 0; index < date.length; index++) {
			if(index == 0){
				miliseconds_cur = today.getTime();
			}
			//真正的时间
			Date datecur = new Date(miliseconds_cur);
			date[index] = DateUtil.getDate(datecur);
			//为下一个赋值
			miliseconds_cur += 1000 * 60 * 60 * 24;
			// day_week advances by one at every index, wrapping 7 to 1; if getCurrentWeek returns
			// 3, index 2 gets getChineseWeek(6), index 3 gets 7, index 4 gets 1 and index 6 gets
			// 3.
			if (index == 0) {
				day_week = DateUtil.getCurrentWeek();
				if (day_week != 7) {
					day_week += 1;
				} else {
					day_week = 1;
				}
				// The first two days use fixed labels instead of weekday names.
				weekday[index] = "今 天";
			} else if (index == 1) {
				if (day_week != 7) {
					day_week += 1;
				} else {
					day_week = 1;
				}
				weekday[index] = "明 天";
			} else {
				if (day_week != 7) {
					day_week += 1;
				} else {
					day_week = 1;
				}
				//获取星期
				weekday[index] = DateUtil.getChineseWeek(day_week);
			}
		}
		dateAdapter = new HorizontalListViewDateAdapter(this, weekday, date);
		house_keep_usually_date_list.setAdapter(dateAdapter);
		
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.house_keep_usually_confirm_time_btn:
			checkComfirm();
			break;
		case R.id.house_keep_usually_aunt_count:
			setAlertDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the selections as they stand, including helper count and hours as numbers, plus the
	 * address and service extras received in initXml.
	 */
	private void checkComfirm() {
		Intent intent = new Intent(HouseKeepUsuallyOrderActivity.this, HouseKeepDoOrderActivity.class);
		intent.putExtra("houseKeep", houseKeep);
		intent.putExtra("fullAddress", fullAddress);
		intent.putExtra("aunt_count", aunt_count);
		intent.putExtra("comfirm_hour", comfirm_hour);
		intent.putExtra("comfirm_price", comfirm_price);
		intent.putExtra("comfirm_date", comfirm_date);
		intent.putExtra("comfirm_weekday", comfirm_weekday);
		intent.putExtra("comfirm_time", comfirm_time);
		intent.putExtra("address", address);
		intent.putExtra("addressId", addressId);
		
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		intent.putExtra("goodsId", goodsId);
		startActivity(intent);
	}

	private void setAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择阿姨数量");
		final String[] auntCounts = new String[] { "1位", "2位", "3位" };
		builder.setItems(auntCounts, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				house_keep_usually_count_text.setText(auntCounts[which]);
				// Dialog rows 0–2 map to 1–3 helpers, and calculate then re-prices the slots and
				// clears the picked slot.
				aunt_count = which + 1;
				calculate();
			}

		});
		builder.show();
	}
}
