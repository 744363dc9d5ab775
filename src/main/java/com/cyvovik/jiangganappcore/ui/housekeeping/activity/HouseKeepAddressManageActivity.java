/*
 * Lists the user's saved addresses and, depending on the houseKeepType extra, either returns a
 * picked address to the caller or opens its details. The list is fetched again in every onResume
 * behind a cancelable progress dialog, so addresses added through the map screen appear on return.
 * Deletion runs through the static deleteAddressTask, whose success handler removes the row at the
 * static position, so whoever starts a delete must set position to that row first. The list
 * handler owns addressList and the adapter and replaces both on each non-empty response.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.AddressListTask;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.DeleteAdressTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.AddressManageAdapter;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressBack;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseKeepAddressManageActivity extends BaseActionBarActivity
		implements View.OnClickListener {
	private ProgressDialog pd;
	private Button house_address_add_btn;
	private List<AddressModel> addressList;
	private AddressManageAdapter adapter;
	private ImageView house_address_hint_img;
	private TextView house_address_hint_text;
	private ListView house_address_listview;
	/**
	 * Index of the row being deleted, read by the delete success handler to know which entry to
	 * remove.
	 */
	public static int position;
	private AddressListTask addresslistTask;
	/**
	 * Static, so code outside this activity can start a delete; its listeners still update this
	 * instance's list and hint views.
	 */
	public static DeleteAdressTask deleteAddressTask;
	private String activityType;
	private String houseKeepType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_address_manage_activity);
		setActionBarTitle("常用地址列表");
		initView();
		initAddressListTask();
		initDeleteAddressTask();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return, so the list reflects adds and edits made on
		// other screens.
		doAddressListTask();
	}

	private void initView() {
		addressList = new ArrayList<AddressModel>();
		activityType = getIntent().getStringExtra("activityType");
		house_address_hint_img = (ImageView) findViewById(R.id.house_address_hint_img);
		house_address_hint_text = (TextView) findViewById(R.id.house_address_hint_text);
		house_address_listview = (ListView) findViewById(R.id.house_address_listview);
		house_address_add_btn = (Button) findViewById(R.id.house_address_add_btn);
		house_address_add_btn.setOnClickListener(this);
		houseKeepType = getIntent().getStringExtra("houseKeepType");
		// In pick mode, a tap ends this screen with a result instead of opening details.
		if ("chooseAddress".equals(houseKeepType)) {
			
			house_address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Callers of type App.indexActivityType get result code 1 with only the detail
					// address; all others get RESULT_OK with street, detail address and id.
					if (activityType.equals(App.indexActivityType)) {
						Intent intent=new Intent(HouseKeepAddressManageActivity.this,HouseKeepMainActivity.class);
						intent.putExtra("address", addressList.get(position).getDetailAddress());
						setResult(1, intent);
					}else{
						AddressModel addressModel = addressList.get(position);
						Intent intent = new Intent();
						intent.putExtra("location", addressModel.getStreet());
						intent.putExtra("address",
								addressModel.getDetailAddress());
						intent.putExtra("addressId", addressModel.getId());
						setResult(RESULT_OK, intent);
					}
					finish();

				}
			});
		} else {
			// In any other mode, a tap opens the address's details by its id.
			house_address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(HouseKeepAddressManageActivity.this, HouseKeepAddressInfoActivity.class);
					intent.putExtra("id", addressList.get(position).getId());
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_address_add_btn:
			// Adding starts at the map screen in add mode; the new entry appears on return because
			// onResume reloads the list.
			Intent intent = new Intent(this, HouseKeepAddressMapActivity.class);
			intent.putExtra("activityType", App.addActivity);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void initDateAddress() {
		AddressModel addressModel = new AddressModel();
		addressModel.setConsignee("张三");
		addressModel.setMobile("13800000000");
		addressModel.setIsDefault("1");
		addressModel
				.setDetailAddress("示例市 示例区 示例花园 1幢1单元1楼 示例公司");
		addressList.add(addressModel);
		AddressModel addressModel1 = new AddressModel();
		addressModel1.setConsignee("李四");
		addressModel1.setMobile("13800000000");
		addressModel1.setIsDefault("0");
		addressModel1.setDetailAddress("示例市 示例区 示例路 示例小区 1号楼 1单元 1楼 101");
		addressList.add(addressModel1);
	}

	private void initDeleteAddressTask() {
		deleteAddressTask = new DeleteAdressTask(this);
		deleteAddressTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				System.out.println(response);
				AddressBack addressBack = GsonUtil.getObject(
						response, AddressBack.class);
				// Only the exact message 成功 removes the row. For example, with three rows and
				// position 1, the middle row goes and two remain, while removing the only row
				// shows the empty hint. adapter is created by the list handler, so a list must
				// have loaded first.
				if (addressBack != null && addressBack.getMessage() != null
						&& addressBack.getMessage().equals("成功")) {
					addressList.remove(HouseKeepAddressManageActivity.position);
					adapter.notifyDataSetChanged();
					if (addressList.size() == 0) {
						house_address_hint_img.setVisibility(View.VISIBLE);
						house_address_hint_text.setVisibility(View.VISIBLE);
					} else {
						house_address_hint_img.setVisibility(View.GONE);
						house_address_hint_text.setVisibility(View.GONE);
					}
					T.showS(HouseKeepAddressManageActivity.this, "删除成功");
				}

			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				T.showS(HouseKeepAddressManageActivity.this, "删除失败");
			}
		});

	}

	private void initAddressListTask() {
		addresslistTask = new AddressListTask(this);
		addresslistTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				System.out.println(response + "========list");
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				AddressBack addressBack = GsonUtil.getObject(
						response, AddressBack.class);
				// A non-empty response replaces both the list and the adapter. An empty or
				// unparsable one shows the hint only if nothing is listed, so earlier rows stay on
				// screen.
				if (addressBack != null && addressBack.getData() != null&&addressBack.getData().size()!=0) {
						house_address_hint_img.setVisibility(View.GONE);
						house_address_hint_text.setVisibility(View.GONE);
					addressList = addressBack.getData();
					adapter = new AddressManageAdapter(addressList,
							HouseKeepAddressManageActivity.this);
					house_address_listview.setAdapter(adapter);
				} else {
					if (addressList.size() == 0) {
						house_address_hint_img.setVisibility(View.VISIBLE);
						house_address_hint_text.setVisibility(View.VISIBLE);
					}
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error + "========list");
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// On failure, the dialog is closed and the current rows stay as they were.
				T.showS(getApplicationContext(), "获取地址数据失败");

			}
		});

	}

	private void doAddressListTask() {
		// Creates a new dialog on each call; cancelling it with back finishes the activity, while
		// touches outside it are ignored.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		pd.setMessage("正在获取地址数据...");
		pd.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getLoginUserId());
		// The request goes to the list endpoint, whose URL ForFl.getPUTUrl builds from the login
		// userId.
		addresslistTask.setUrl(ForFl.getPUTUrl(map,
				"http://app.service.example:8080/FreeApp/service/v1/address/getAddressListByUserId"));

	}
}
