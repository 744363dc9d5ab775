/*
 * Shows one saved address read-only. The id from the intent is appended to the address endpoint on
 * AddressInfoTask. The success handler takes the first AddressModel in the parsed AddressBack and
 * copies its fields into the views. onCreate fixes the order: the id is read and the views are
 * bound before the task is configured, so the listener has both when the response is handled.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.AddressInfoTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.cusview.ScrollingTextView;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressBack;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;

public class HouseKeepAddressInfoActivity extends BaseActionBarActivity{
	private TextView house_address_info_name,house_address_info_phone,house_address_info_zipCode,house_address_info_edit;
	private ScrollingTextView house_add_location_address;
	private CheckBox house_address_info_ischeak;
	private String id;
	private AddressInfoTask addressInfoTask;
	private AddressModel addressModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_address_info_activity);
		getIntentData();
		initView();
		initAddressInfoTask();
		doAddressInfoTask();
		
	}
	private void initView() {
		house_address_info_name=(TextView) findViewById(R.id.house_address_info_name);
		house_address_info_phone=(TextView) findViewById(R.id.house_address_info_phone);
		house_address_info_zipCode=(TextView) findViewById(R.id.house_address_info_zipCode);
		house_address_info_edit=(TextView) findViewById(R.id.house_address_info_edit);
		house_address_info_ischeak=(CheckBox) findViewById(R.id.house_address_info_ischeak);
		house_add_location_address=(ScrollingTextView) findViewById(R.id.house_add_location_address);
	}
	private void getIntentData() {
		id=getIntent().getStringExtra("id");
		
	}
	private void initAddressInfoTask() {
		addressInfoTask=new AddressInfoTask(this);
		addressInfoTask.setListeners(new BaseSuccess(this) {
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				AddressBack addressBack=GsonUtil.getObject(response, AddressBack.class);
				// An empty or unparsable response leaves the views blank; when the list holds
				// several addresses, only the first is shown.
				if (addressBack!=null&&addressBack.getData()!=null&&addressBack.getData().size()!=0) {
					addressModel=addressBack.getData().get(0);
					setTextViewData();
				}
				
			}
		}, new BaseError(this) {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are only printed; the user sees no message.
				System.out.println(error);
				
			}
		});
	}
	/**
	 * Points the task at the address endpoint, with the intent's id as the last path segment.
	 */
	private void doAddressInfoTask() {
		addressInfoTask.setUrl("http://app.service.example:8080/FreeApp/service/v1/address/"+id);
		
	}
	private void setTextViewData() {
		house_address_info_name.setText(addressModel.getConsignee());
		house_address_info_phone.setText(addressModel.getMobile());
		house_address_info_zipCode.setText(addressModel.getZipCode());
		house_address_info_edit.setText(addressModel.getDetailAddress());
		house_add_location_address.setText(addressModel.getStreet());
		// isDefault must be non-null here; "1" checks the box and any other value clears it.
		if (addressModel.getIsDefault().equals("1")) {
			house_address_info_ischeak.setChecked(true);
		}else {
			house_address_info_ischeak.setChecked(false);
		}
		
	}
}
