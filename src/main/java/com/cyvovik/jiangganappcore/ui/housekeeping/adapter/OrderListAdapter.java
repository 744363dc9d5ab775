/*
 * Adapts a list of orders, reusing row views through a ViewHolder, and turns each order's deal
 * state code into a label, a colour and a visible or hidden pay button. The delete button sends a
 * DeleteOrderTask; when the reply message is "成功" it reloads the list through the static
 * doOrderListTask of the fragment named by Statetype. Tapping a row opens
 * HouseKeepOrderInfoActivity with the order id, and the pay button opens PayDemoActivity with the
 * goods name, a description and the pay price. setStatetype must be called before a delete
 * succeeds, because the refresh calls equals on that value.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.alipay.sdk.pay.demo.PayUtil;
import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.DeleteOrderTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepOrderInfoActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderAllFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderCommentFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderPayFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderServiceFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.OrderModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

	private List<OrderModel.Order> orderList;
	private Context context;
	/**
	 * Expected values are "all", "pay", "service" or "comment"; each picks which order fragment is
	 * reloaded after a delete.
	 */
	private String Statetype;
	private Activity activity;

	public String getStatetype() {
		return Statetype;
	}

	public void setStatetype(String statetype) {
		Statetype = statetype;
	}

	public OrderListAdapter(Context context, List<OrderModel.Order> orderList,
			Activity activity) {
		this.context = context;
		this.orderList = orderList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String state = null;
		String stateBack;
		new PayUtil(activity, activity);
		// A view is inflated only when none is offered for reuse; its child views are looked up
		// once and kept in the holder through setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.house_order_list_itemt, parent, false);
			holder.house_order_item_pay = (Button) convertView
					.findViewById(R.id.house_order_item_pay);
			holder.house_order_list_layout = (LinearLayout) convertView
					.findViewById(R.id.house_order_list_layout);
			holder.house_order_item_address = (TextView) convertView
					.findViewById(R.id.house_order_item_address);
			holder.house_order_item_name = (TextView) convertView
					.findViewById(R.id.house_order_item_name);
			holder.house_order_item_state = (TextView) convertView
					.findViewById(R.id.house_order_item_state);
			holder.house_order_item_time = (TextView) convertView
					.findViewById(R.id.house_order_item_time);
			holder.house_order_item_delete = (Button) convertView
					.findViewById(R.id.house_order_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.house_order_item_name.setText(orderList.get(position)
				.getGoodsName());
		// A null deal state throws here. Codes map as "10" to pending payment in red with pay
		// shown, "0" to cancelled in gray, "20" to awaiting service in blue, and "40" to completed
		// in black; any other code leaves state null, which displays as empty text.
		stateBack = orderList.get(position).getDealState();
		if (stateBack.equals("10")) {
			state = "待付款";
			holder.house_order_item_state.setTextColor(context.getResources()
					.getColor(R.color.red));
			// Every branch sets the pay button's visibility, because a recycled row may still show
			// the button from the order it displayed before.
			holder.house_order_item_pay.setVisibility(View.VISIBLE);
		} else if (stateBack.equals("0")) {
			state = "已取消";
			holder.house_order_item_state.setTextColor(context.getResources()
					.getColor(R.color.gray_pressed));
			holder.house_order_item_pay.setVisibility(View.GONE);
		} else if (stateBack.equals("20")) {
			state = "待服务";
			holder.house_order_item_state.setTextColor(context.getResources()
					.getColor(R.color.blue));
			holder.house_order_item_pay.setVisibility(View.GONE);
		} else if (stateBack.equals("40")) {
			state = "已完成";
			holder.house_order_item_state.setTextColor(context.getResources()
					.getColor(R.color.black));
			holder.house_order_item_pay.setVisibility(View.GONE);
		} else {
			holder.house_order_item_pay.setVisibility(View.GONE);
		}
		holder.house_order_item_address.setText(orderList.get(position)
				.getAddress());
		holder.house_order_item_state.setText(state);
		holder.house_order_item_time.setText(orderList.get(position)
				.getServerTime());
		// Listeners are set again on every bind so they capture this call's position, replacing
		// the ones left from the row this view showed previously.
		holder.house_order_item_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doDeleteOrderTask(orderList.get(position).getOrderId(),
						position);
			}
		});
		holder.house_order_list_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HouseKeepOrderInfoActivity.class);
				intent.putExtra("orderId", orderList.get(position).getOrderId());
				context.startActivity(intent);
			}
		});
		holder.house_order_item_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PayDemoActivity.class);
				intent.putExtra("name", orderList.get(position).getGoodsName());
				// Appending "" turns the goods name into a string, so a null name is sent as
				// "null".
				intent.putExtra("des",
						orderList.get(position).getGoodsName() + "");
				intent.putExtra("price", orderList.get(position).getPayPrice());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 删除请求定义
	 * 
	 * @param orderId
	 * @param postion
	 */
	private void doDeleteOrderTask(String orderId, int postion) {
		// A new task is built for every delete. Its success listener parses the reply into
		// OrderModel; only the message "成功" shows a toast and refreshes the list, any other
		// message is shown as a toast, and a null parse result is ignored. Network errors are only
		// printed.
		DeleteOrderTask deleteOrderTask = new DeleteOrderTask(context);
		deleteOrderTask.setListeners(new BaseSuccess(context) {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				OrderModel back = GsonUtil.getObject(response,
						OrderModel.class);
				if (back != null && back.getMessage().equals("成功")) {
					T.showS(context, "删除成功");
					refreshListViewData();
				} else if (back != null) {
					T.showS(context, back.getMessage());
				}
			}
		}, new BaseError(context) {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
			}
		});
		// The map holds just the order id and is set on the task before doTask sends it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		deleteOrderTask.setMap(map);
		deleteOrderTask.doTask();
	}

	/**
	 * 刷新数据
	 */
	private void refreshListViewData() {
		// Any other Statetype refreshes nothing, and a null Statetype throws a
		// NullPointerException.
		if (getStatetype().equals("all")) {
			OrderAllFragment.doOrderListTask();
		} else if (getStatetype().equals("pay")) {
			OrderPayFragment.doOrderListTask();
		} else if (getStatetype().equals("service")) {
			OrderServiceFragment.doOrderListTask();
		} else if (getStatetype().equals("comment")) {
			OrderCommentFragment.doOrderListTask();
		}
	}

	/**
	 * Caches one row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView house_order_item_address;
		private TextView house_order_item_name;
		private TextView house_order_item_state;
		private TextView house_order_item_time;
		private Button house_order_item_pay;
		private Button house_order_item_delete;
		private LinearLayout house_order_list_layout;
	}

}
