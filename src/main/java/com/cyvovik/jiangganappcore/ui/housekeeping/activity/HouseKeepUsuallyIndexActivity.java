/*
 * Shows the first daily-cleaning screen: it works out which service is being ordered, keeps a
 * service address, and passes both to an order screen. The service comes from the ServiceModel
 * JSON in the launching intent. When the intent has none, it comes from the category response,
 * which supplies the "normal" entry. The address starts as App.defaultAddress, may be replaced by
 * the default entry of the address list response, and is replaced by whatever the address manager
 * returns through onActivityResult. The button starts HouseKeepUsuallyOrderActivity for type
 * "normal" and HouseKeepCleanOrderActivity for any other type.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.AddressListTask;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.GetCateTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressBack;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressModel;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.CateModel;
import com.cyvovik.jiangganappcore.ui.service.model.ServiceModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HouseKeepUsuallyIndexActivity
 * @Description: 首页到日常保洁的第一个界面活动
 */
public class HouseKeepUsuallyIndexActivity extends BaseActionBarActivity implements View.OnClickListener {
	private RelativeLayout house_keep_usually_index_layout;
	private Button house_keep_usually_index_servertime_btn;
	private TextView house_keep_usually_index_location;
	private TextView house_keep_usually_index_address;

	/**
	 * Street plus detail address of the chosen entry, or the raw address returned by the address
	 * manager; sent as the address extra.
	 */
	private String address;
	private String addressId;

	/**
	 * Set only from the address manager result; when non-empty it is prefixed to address in the
	 * order extras.
	 */
	private String location;
	private String fullAddress;

	/**
	 * Service type; "normal" routes to the usual order screen, any other value to the clean order
	 * screen together with extfiledName1.
	 */
	private String type;

	private String houseKeepUsually = "日常保洁";
	public static HouseKeepUsuallyIndexActivity instance;
	
	private String jsonData;
	
	private String name;
	private String price;
	private String goodsId;
	private String extfiledName1;
	private List<CateModel.Cate> cateList;
	private GetCateTask getCateTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(houseKeepUsually);
		setContentView(R.layout.house_keep_usually_index);
		instance = this;
		initXml();
		initAddressListTask();
		// initXml has already read the intent, so jsonData is known here; without JSON, the
		// address URL is set from the category callback instead.
		if (jsonData != null) {
			doAddressListTask();
		}
	}

	private void getIntentData() {
		jsonData = getIntent().getStringExtra("jsonData");
		// 首页的日常保洁没有jsonData：从服务分类中取日常保洁，取到后再获取地址
		if (jsonData == null) {
			initGetCateTask();
			return;
		}
		// The remaining service fields come straight from the JSON passed in by the launching
		// screen.
		ServiceModel sm = GsonUtil.getObject(jsonData, ServiceModel.class);
		type = sm.getType();
		name = sm.getName();
		price = sm.getPrice();
		goodsId = sm.getGoodsId();
		// extfiledName1 is read only for non-normal types, the only case in which onClick forwards
		// it.
		if(!type.equals("normal")){
			extfiledName1 = sm.getExtfiledName1();
		}
	}

	private void initXml() {
		getIntentData();

		house_keep_usually_index_layout = (RelativeLayout) findViewById(R.id.house_keep_usually_index_layout);
		house_keep_usually_index_servertime_btn = (Button) findViewById(R.id.house_keep_usually_index_servertime_btn);
		// 设置点击事件
		house_keep_usually_index_layout.setOnClickListener(this);
		house_keep_usually_index_servertime_btn.setOnClickListener(this);

		house_keep_usually_index_location = (TextView) findViewById(R.id.house_keep_usually_index_location);
		house_keep_usually_index_address = (TextView) findViewById(R.id.house_keep_usually_index_address);

		// Shows the app-wide default address at once and orders for it. The address list response
		// below may later replace it.
		if (App.defaultAddress != null) {
			address = App.defaultAddress.getStreet() + App.defaultAddress.getDetailAddress();
			addressId = App.defaultAddress.getId();
			house_keep_usually_index_location.setText(App.defaultAddress.getDetailAddress());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.house_keep_usually_index_layout:
			Intent intent = new Intent(this, HouseKeepAddressManageActivity.class);
			intent.putExtra("houseKeepType", "chooseAddress");
			intent.putExtra("activityType", App.orderActivityType);
			// Request code 0 is the one onActivityResult checks for the chosen address.
			startActivityForResult(intent, 0);

			break;
		case R.id.house_keep_usually_index_servertime_btn:
			// fullAddress joins the two label texts, while the address extra below is built from
			// the fields, so the two can differ.
			fullAddress = house_keep_usually_index_location.getText().toString()
					+ house_keep_usually_index_address.getText().toString();
			if (type.equals("normal")) {
				intent = new Intent(this, HouseKeepUsuallyOrderActivity.class);
			} else {
				intent = new Intent(this, HouseKeepCleanOrderActivity.class);
				intent.putExtra("extfiledName1", extfiledName1);
			}
			intent.putExtra("name", name);
			intent.putExtra("price", price);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("type", type);
			intent.putExtra("houseKeep", houseKeepUsually);
			intent.putExtra("fullAddress", fullAddress);
			// Example: location "A" and address "B" send "AB"; with location null or empty, only
			// address is sent.
			if(null != location && !location.equals("")){
				intent.putExtra("address", location + address);
			}else{
				intent.putExtra("address", address);
			}
			intent.putExtra("addressId", addressId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				location = data.getStringExtra("location");
				address = data.getStringExtra("address");
				addressId = data.getStringExtra("addressId");
				// Both values must be non-null before the label changes; the button is enabled
				// only when both are also non-empty, and otherwise it keeps its current state.
				if (location != null && address != null) {
					house_keep_usually_index_location.setText(location + address);
					if (!"".equals(location) && !"".equals(address)) {
						house_keep_usually_index_servertime_btn.setEnabled(true);
						house_keep_usually_index_servertime_btn.setBackgroundResource(R.drawable.btn_green_selector);
					}
				}
			}
		}
	}
	
	private AddressListTask addresslistTask;
	private void initAddressListTask(){
		addresslistTask = new AddressListTask(this);
		addresslistTask.setListeners(new BaseSuccess(this){

			@Override
			public void onResponse(String response) {	
				System.out.println(response + "========list");
				AddressBack back = GsonUtil.getObject(response, AddressBack.class);
				if(back != null && back.getData() != null && back.getData().size() != 0){
					List<AddressModel> addressList = back.getData();
					for(int i=0;i<addressList.size();i++){
						// Each entry flagged "1" overwrites the previous one, so with several
						// defaults the last in the list wins; with none, the App default set in
						// initXml stays.
						if(addressList.get(i).getIsDefault().equals("1")){
							address = addressList.get(i).getStreet() + addressList.get(i).getDetailAddress();
							addressId = addressList.get(i).getId();
							house_keep_usually_index_location.setText(address);
						}
					}
				}
				if("".equals(house_keep_usually_index_location.getText())){
					house_keep_usually_index_servertime_btn.setEnabled(false);
					house_keep_usually_index_servertime_btn.setBackgroundResource(R.color.btn_enabled);
				}
			}
			
		},new BaseError(this){

			@Override
			public void onErrorResponse(VolleyError error) {	
				System.out.println(error + "========list");
				T.showS(HouseKeepUsuallyIndexActivity.this.getApplicationContext(), "获取地址数据失败");
			}
			
		});
	}

	private void initGetCateTask() {
		getCateTask = new GetCateTask(this);
		getCateTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				// Scans every category; the last one typed "normal" supplies type, name, price and
				// goodsId, and if none matches, these stay unset.
				cateList = GsonUtil.getObject(response, CateModel.class).getData();
				for (CateModel.Cate cate : cateList) {
					if (cate.getType().equals("normal")) {
						type = cate.getType();
						name = cate.getName();
						price = cate.getPrice();
						goodsId = cate.getGoodsId();
					}
				}
				// Runs only after the category fields are set, and relies on addresslistTask,
				// which initAddressListTask creates in onCreate.
				doAddressListTask();
			}

		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				T.showS(HouseKeepUsuallyIndexActivity.this.getApplicationContext(), "获取服务数据失败");
			}

		});
		getCateTask.doTask();
	}

	/**
	 * Builds the URL through ForFl.getPUTUrl with the logged-in user's id as userId and sets it on
	 * addresslistTask, whose response goes to the listener from initAddressListTask.
	 */
	private void doAddressListTask() {

		Map<String, String> listParams = new HashMap<String, String>();
	
		listParams.put("userId", App.getLoginUserId());

		addresslistTask.setUrl(ForFl.getPUTUrl(listParams, "http://app.example:8080/FreeApp/service/v1/address/getAddressListByUserId"));

	}

}
