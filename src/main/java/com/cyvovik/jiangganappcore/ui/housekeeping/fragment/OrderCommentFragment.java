/*
 * Shows the orders requested with state 0 in a swipe-to-refresh, load-more list. The flow matches
 * OrderAllFragment: onResume and pull-to-refresh reset to page 1, onLoad advances the page, and
 * doOrderListTask builds the request URL, whose response the listeners from initOrderListTask
 * handle. Its adapters are tagged with the comment state type. pageCode and the task are static
 * fields of this class, separate from OrderAllFragment's but shared by every instance of this one.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.OrderListTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.OrderListAdapter;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.OrderModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已评价订单
 */
public class OrderCommentFragment extends Fragment implements LoadMoreListView.ILoadListener  {
	/**
	 * Static and assigned in initOrderListTask, so doOrderListTask must not run before
	 * onCreateView, and it always uses the most recently created task.
	 */
	private static OrderListTask orderListTask;
	/**
	 * Current page, starting at 1. onLoad raises it, resume and refresh reset it, and a failed
	 * later page lowers it.
	 */
	private static int pageCode = 1;
	private static String pageSize = "100";
	private List<OrderModel.Order> list;
	private LoadMoreListView house_order_state_list;
	private SwipeRefreshLayout house_order_state_pull_refresh;
	private OrderListAdapter orderListAdapter;
	private LinearLayout order_list_no;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View LaoutView = inflater.inflate(R.layout.house_order_state_fragment, container, false);
		initView(LaoutView);
		initOrderListTask();
		return LaoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike OrderAllFragment, the list is not cleared here; the old rows stay until a page-1
		// response clears them in the success listener.
		pageCode = 1;
		doOrderListTask();
	}

	@SuppressLint("InlinedApi")
	private void initView(View view) {
		list = new ArrayList<OrderModel.Order>();
		order_list_no = (LinearLayout) view.findViewById(R.id.order_list_no);
		house_order_state_pull_refresh = (SwipeRefreshLayout) view.findViewById(R.id.house_order_state_pull_refresh);
		house_order_state_list = (LoadMoreListView) view.findViewById(R.id.house_order_state_list);
		// Reaching the end of the list calls back into onLoad.
		house_order_state_list.setInterface(OrderCommentFragment.this);
		
		house_order_state_pull_refresh.setColorSchemeResources(
			android.R.color.holo_blue_bright,
			android.R.color.holo_green_light,
			android.R.color.holo_orange_light,
			android.R.color.holo_red_light);
		house_order_state_pull_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarts at page 1; the existing rows are replaced only when the response
				// arrives.
				pageCode = 1;
				doOrderListTask();
			}
		});
		
		
		
		house_order_state_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					}
				});
	
	}
	
	private void initOrderListTask() {
		orderListTask = new OrderListTask(getActivity());
		orderListTask.setListeners(new BaseSuccess(getActivity()) {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				// A null parse result leaves the list, the indicators and the empty view
				// unchanged.
				OrderModel back = GsonUtil.getObject(response, OrderModel.class);
				if (back != null){
					if (back.getData() != null && back.getData().size() != 0) {
						// Page 1 replaces the list and later pages append; e.g. 100 orders on page
						// 1 followed by 30 on page 2 leaves 130 rows.
						if (pageCode == 1) {
							list.clear();
						}
						list.addAll(back.getData());
						// Each successful page builds and sets a new adapter over the whole list,
						// tagged with the comment state type.
						orderListAdapter = new OrderListAdapter(getActivity(),list, getActivity());
						orderListAdapter.setStatetype("comment");
						house_order_state_list.setAdapter(orderListAdapter);
						house_order_state_pull_refresh.setRefreshing(false);
						house_order_state_list.loadComplete();
						order_list_no.setVisibility(View.GONE);
					} else {
						// An empty first page empties the list and shows the empty-state view. An
						// empty later page keeps the rows and calls T.showS with a message.
						if (pageCode == 1) {
							list.clear();
							orderListAdapter = new OrderListAdapter(getActivity(), list, getActivity());
							orderListAdapter.setStatetype("comment");
							house_order_state_list.setAdapter(orderListAdapter);
							order_list_no.setVisibility(View.VISIBLE);
						} else {
							T.showS(getActivity(), "暂无更多数据");
						}
						house_order_state_pull_refresh.setRefreshing(false);	
						house_order_state_list.loadComplete();
					}
				}
			}
		}, new BaseError(getActivity()) {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
				house_order_state_pull_refresh.setRefreshing(false);
				house_order_state_list.loadComplete();
				// Rolls back the page that failed so the next onLoad retries it; e.g. if page 2
				// fails, pageCode returns to 1 and the next scroll requests 2 again.
				if (pageCode > 1) {
					pageCode--;
				}
			}
		});
	}

	public static void doOrderListTask() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getLoginUserId());
		map.put("pageSize", pageSize);
		map.put("pageCode", String.valueOf(pageCode));
		map.put("Key", "");
		// The state value 0 is what separates this list's request from OrderAllFragment's, which
		// sends state empty.
		map.put("state", "0");
		orderListTask.setUrl(ForFl.getPUTUrl(map,"http://api.example:8080/FreeApp/service/v1/order/getOrderListByUserId"));
	}

	@Override
	public void onLoad() {
		// Incremented before the request; onErrorResponse undoes it if the request fails.
		pageCode++;
		doOrderListTask();
	}

}
