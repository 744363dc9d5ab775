/*
 * Lists AddressModel rows, showing consignee, mobile, street plus detail address, and a check box
 * that is ticked when isDefault is "1". Each row's delete link asks for confirmation, then sends
 * the address id through the static deleteAddressTask owned by HouseKeepAddressManageActivity and
 * records the row position in that activity's static position field. The edit link opens
 * HouseKeepAddAddressActivity with the model, the App.editActivity mode and the address id.
 * Binding a default row also writes it to App.defaultAddress.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddAddressActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddressManageActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManageAdapter extends BaseAdapter {

	/**
	 * Kept as passed, not copied, so later changes the caller makes to this list show up on the
	 * next redraw.
	 */
	private List<AddressModel> addressList;
	private Context context;

	public AddressManageAdapter(List<AddressModel> addressList, Context context) {
		this.addressList = addressList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次都重新加载布局
		convertView = LayoutInflater.from(context).inflate(
				R.layout.house_address_manager_item, null);
		TextView house_address_item_name = (TextView) convertView
				.findViewById(R.id.house_address_item_name);
		TextView house_address_item_phone = (TextView) convertView
				.findViewById(R.id.house_address_item_phone);
		TextView house_address_info = (TextView) convertView
				.findViewById(R.id.house_address_info);
		CheckBox house_address_item_check = (CheckBox) convertView
				.findViewById(R.id.house_address_item_check);
		TextView house_address_delete = (TextView) convertView
				.findViewById(R.id.house_address_delete);
		TextView house_address_update = (TextView) convertView
				.findViewById(R.id.house_address_update);
		// position is final so both click listeners capture the index of the row they were bound
		// to.
		house_address_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setTitle("提示");
				builder.setMessage("是否删除此地址？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The delete request is sent before the position is stored on the
								// activity's static field.
								doDeleteAddressTask(position);
								HouseKeepAddressManageActivity.position = position;
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		house_address_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HouseKeepAddAddressActivity.class);
				// Passing the model itself as an extra requires AddressModel to be Serializable or
				// Parcelable.
				intent.putExtra("addressModel", addressList.get(position));
				intent.putExtra("activityType", App.editActivity);
				intent.putExtra("addressId", addressList.get(position)
						.getId());
				context.startActivity(intent);
			}
		});
		house_address_item_name.setText(addressList.get(position)
				.getConsignee());
		house_address_item_phone.setText(addressList.get(position)
				.getMobile());
		// Street and detail are joined with no separator, e.g. "A路" and "12号" display as "A路12号".
		house_address_info.setText(addressList.get(position).getStreet()
				+ addressList.get(position).getDetailAddress());
		// A null isDefault throws a NullPointerException. App.defaultAddress is overwritten by
		// whichever default row was drawn most recently, so only rows that have actually been
		// rendered are considered.
		if (addressList.get(position).getIsDefault().equals("1")) {
			house_address_item_check.setChecked(true);
			App.defaultAddress = addressList.get(position);
		} else {
			house_address_item_check.setChecked(false);
		}
		return convertView;
	}

	/**
	 * 删除任务
	 * 
	 * @param position
	 */
	private void doDeleteAddressTask(int position) {
		// The map carries only the address id and is set on the shared task before doTask is
		// called.
		Map<String, String> map = new HashMap<String, String>();
		map.put("addressId", addressList.get(position).getId());
		HouseKeepAddressManageActivity.deleteAddressTask.setMap(map);
		HouseKeepAddressManageActivity.deleteAddressTask.doTask();
	}

	/**
	 * 修改任务
	 * 
	 * @param position
	 */
	private void doEditAddressTask(int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("addressId", addressList.get(position).getId());
		map.put("consignee", addressList.get(position).getConsignee());
		map.put("zipCode", addressList.get(position).getZipCode());
		map.put("mobile", addressList.get(position).getMobile());
		map.put("city", "杭州");
		map.put("street", addressList.get(position).getStreet());
		map.put("longitude", addressList.get(position).getLongitude());
		map.put("Latitude", addressList.get(position).getLatitude());
		map.put("detailAddress", addressList.get(position).getDetailAddress());
		map.put("isDefault", addressList.get(position).getIsDefault());
	}

}
