/*
 * Lets the user enter a new service address or edit an existing one. The intent decides add or
 * edit mode and, in edit mode, fills the fields from a serialized AddressModel. The location text
 * is picked on HouseKeepAddressMapActivity and handed back through App.addressLocation. Saving
 * checks the fields and then sends them with AddAdressTask or EditAddressTask. onCreate must read
 * the intent before initView, because both the title choice and initView branch on activityType
 * and copy the fields into the views. Both tasks are set up once in onCreate and reused for each
 * save, and a successful save closes the screen.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.AddAdressTask;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.EditAddressTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.cusview.ScrollingTextView;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressBack;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

public class HouseKeepAddAddressActivity extends BaseActionBarActivity{

	private EditText house_add_address_name,house_add_address_phone,house_add_address_zipCode,house_add_address_edit;
	private ScrollingTextView house_add_location_address;
	private Button house_add_address_save;
	private AddAdressTask addAdressTask;
	private EditAddressTask editAddressTask;
	/**
	 * Form values shared by getIntentData, checkData and the request builders. isDefault is the
	 * string "1" or "0", follows the checkbox, and starts as "0".
	 */
	private String consignee,zipCode,mobile,street,detailAddress,city,longitude,latitude,isDefault="0";
	/**
	 * Compared with App.editActivity and App.addActivity to choose the title, the prefill and
	 * which task a save runs. Any other value leaves the title unset and makes a save send
	 * nothing.
	 */
	private String activityType;
	/**
	 * Taken from the intent extra of the same name and used only by the edit request.
	 */
	private String addressId;
	private CheckBox house_add_address_ischeak;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_add_address_activity);
		// Must run before the title choice and initView, which both read activityType and the
		// fields this fills.
		getIntentData();
		// The intent must carry activityType, since equals is called on it directly.
		if (activityType.equals(App.editActivity)) {
			setActionBarTitle("编辑地址");	
		}else if (activityType.equals(App.addActivity)) {
			setActionBarTitle("新增地址");	
		}
		
		initView();
		initAddAdressTask();
		initEditAddressTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty location left by the map screen replaces the shown location and is then
		// cleared, so it is applied only once.
		if (App.addressLocation!=null&&(!App.addressLocation.equals(""))) {
			house_add_location_address.setText(App.addressLocation);
			App.addressLocation="";
		}
	}
	private void initView() {
		house_add_location_address=(ScrollingTextView) findViewById(R.id.house_add_location_address);
		house_add_address_name=(EditText) findViewById(R.id.house_add_address_name);
		house_add_address_phone=(EditText) findViewById(R.id.house_add_address_phone);
		house_add_address_zipCode=(EditText) findViewById(R.id.house_add_address_zipCode);
		house_add_address_edit=(EditText) findViewById(R.id.house_add_address_edit);
		house_add_address_save=(Button) findViewById(R.id.house_add_address_save);
		house_add_address_ischeak=(CheckBox) findViewById(R.id.house_add_address_ischeak);
		// Keeps isDefault matched to the checkbox, so the request carries "1" when checked and "0"
		// otherwise; the setChecked calls in the edit prefill also pass through here.
		house_add_address_ischeak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isDefault="1";
				}else {
					isDefault="0";
				}
			}
		});
		 house_add_address_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkData();		
			}
		});
		// In add mode the location text comes from the locationinfo extra read in getIntentData.
		if (activityType.equals(App.addActivity)) {
			house_add_location_address.setText(street);
		}
		 // Tapping the location opens the map picker with App.saveActivityType; the chosen place
		 // comes back through App.addressLocation in onResume.
		 house_add_location_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HouseKeepAddAddressActivity.this,HouseKeepAddressMapActivity.class);
				intent.putExtra("activityType",App.saveActivityType);
				startActivity(intent);
			}
		});
		// In edit mode every field and the checkbox are filled from the values the model supplied.
		if (activityType.equals(App.editActivity)) {
			
			house_add_address_name.setText(consignee);
			house_add_address_phone.setText(mobile);
			house_add_address_zipCode.setText(zipCode);
			house_add_location_address.setText(street);
			house_add_address_edit.setText(detailAddress);
			if (isDefault.equals("1")) {
				house_add_address_ischeak.setChecked(true);
			}else {
				house_add_address_ischeak.setChecked(false);
			}
		}
		
	}
	
	/**
	 * Reads every field fresh from the views and trims whitespace. It then checks the fields in a
	 * fixed order and stops at the first empty one with a toast; for example, an empty name is
	 * reported even when the phone is also empty. Only when all five are filled does it send the
	 * add or edit request, chosen by activityType.
	 */
	protected void checkData() {
		consignee=house_add_address_name.getText().toString().trim();
		zipCode=house_add_address_zipCode.getText().toString().trim();
		mobile=house_add_address_phone.getText().toString().trim();
		detailAddress=house_add_address_edit.getText().toString().trim();
		street=house_add_location_address.getText().toString().trim();
		if ("".equals(consignee)) {
			T.showS(this, "请输入姓名");
		}else if ("".equals(mobile)) {
			T.showS(this, "请输入手机号码");
		}else if ("".equals(zipCode)) {
			T.showS(this, "请输入邮编");
		}else if ("".equals(detailAddress)) {
			T.showS(this,"请输入单元楼幢号或者门牌号");
		}else if ("".equals(street)) {
			T.showS(this, "请先定位地址");
		}else {
			if (activityType.equals(App.addActivity)) {
				doAddAdressTask();
			}else if (activityType.equals(App.editActivity)) {
				doEditAddressTask();
			}
		}
		
	}
	private void initAddAdressTask() {
		addAdressTask=new AddAdressTask(this);
		addAdressTask.setListeners(new BaseSuccess(this) {
			
			@Override
			public void onResponse(String response) {
				// Any successful response counts as added: the body is only printed, not parsed,
				// before the screen closes.
				System.out.println(response+"========add");
				T.showS(HouseKeepAddAddressActivity.this, "添加成功");
				finish();
				
			}
		}, new BaseError(this) {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Shows a failure toast and keeps the form open so the user can save again.
				System.out.println(error+"========add");
				T.showS(HouseKeepAddAddressActivity.this, "添加失败");
				
			}
		});
	}
	/**
	 * Builds the add request from the checked fields plus the login user id. city is always sent
	 * as a fixed value rather than the city field, and longitude and latitude are whatever the
	 * intent supplied, possibly null.
	 */
	private void doAddAdressTask() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", App.getLoginUserId());
		map.put("consignee", consignee);
		map.put("zipCode", zipCode);
		map.put("mobile", mobile);
		map.put("city","杭州");
		map.put("street", street);
		map.put("longitude",longitude);
		map.put("Latitude",latitude);
		map.put("detailAddress", detailAddress);
		map.put("isDefault", isDefault);
		addAdressTask.setMap(map);
		addAdressTask.doTask();
		
	}
	private void getIntentData() {
		addressId=getIntent().getStringExtra("addressId");
		activityType=getIntent().getStringExtra("activityType");
		street=getIntent().getStringExtra("locationinfo");
		city=getIntent().getStringExtra("city");
		longitude=getIntent().getStringExtra("longitude");
		latitude=getIntent().getStringExtra("latitude");
		// In edit mode the serialized model replaces the street, city and coordinates taken from
		// the extras above; if the model is null, the extras stay.
		if (activityType.equals(App.editActivity)) {
			AddressModel addressModel=(AddressModel) getIntent().getSerializableExtra("addressModel");
			if (addressModel!=null&&(!addressModel.equals(""))) {
				consignee=addressModel.getConsignee();
				mobile=addressModel.getMobile();
				zipCode=addressModel.getZipCode();
				street=addressModel.getStreet();
				detailAddress=addressModel.getDetailAddress();
				city=addressModel.getCity();
				longitude=addressModel.getLongitude();
				latitude=addressModel.getLatitude();
				isDefault=addressModel.getIsDefault();
			}
		}
		
	}
	private void initEditAddressTask() {
		editAddressTask=new EditAddressTask(this);
		editAddressTask.setListeners(new BaseSuccess(this) {
			
			@Override
			public void onResponse(String response) {
				// Unlike the add handler, this parses the body and treats only the exact message
				// 成功 as success; any other message leaves the screen open with no toast.
				AddressBack addressBack=GsonUtil.getObject(response, AddressBack.class);
				if (addressBack!=null&&addressBack.getMessage()!=null&&addressBack.getMessage().equals("成功")) {
					T.showS(HouseKeepAddAddressActivity.this, "修改成功");
					finish();
				}
				
			}
		}, new BaseError(this) {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				// Shows a failure toast and leaves the form as entered.
				T.showS(HouseKeepAddAddressActivity.this, "修改失败");
			}
		});
		
	}
	/**
	 * Sends the same fields as the add request, keyed by addressId instead of userId.
	 */
	private void doEditAddressTask() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("addressId", addressId);
		map.put("consignee", consignee);
		map.put("zipCode", zipCode);
		map.put("mobile", mobile);
		map.put("city","杭州");
		map.put("street", street);
		map.put("longitude",longitude);
		map.put("Latitude",latitude);
		map.put("detailAddress", detailAddress);
		map.put("isDefault", isDefault);
		editAddressTask.setMap(map);
		editAddressTask.doTask();
		
	}
}
