/*
 * Shows the logged-in user's orders with state "10" in a pull-to-refresh list that loads further
 * pages when the user reaches its end. Resume, pull-to-refresh and reaching the end each reset or
 * advance the static pageCode and then call doOrderListTask. That method sends userId, pageSize,
 * pageCode and state through the static OrderListTask built in onCreateView. The task's success
 * listener parses the reply with Gson and either replaces or extends the row list, rebuilding the
 * adapter each time. Its error listener stops both loading indicators and steps a later page back.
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

public class OrderPayFragment extends Fragment implements LoadMoreListView.ILoadListener {
    private LinearLayout order_list_no;
    private SwipeRefreshLayout house_order_state_pull_refresh;
    private LoadMoreListView house_order_state_list;
    /**
     * Rows kept across pages so that a later page is added to them; every new adapter is given
     * this same list.
     */
    private List<OrderModel.Order> list;
    /**
     * Static, so every instance of this fragment shares one page counter, which the static
     * doOrderListTask reads. It starts at 1, is reset to 1 on resume and on pull-to-refresh, rises
     * in onLoad and falls after a failed later page.
     */
    private static int pageCode = 1;
    /**
     * Sent unchanged as the pageSize parameter of every request.
     */
    private static String pageSize = "100";
    private OrderListAdapter orderListAdapter;
    /**
     * Static and replaced each time onCreateView runs, so doOrderListTask uses the task and
     * listeners of the most recently created view; it is null until then.
     */
    private static OrderListTask orderListTask;

    public OrderPayFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View LaoutView = inflater.inflate(R.layout.house_order_state_fragment, container, false);
        this.initView(LaoutView);
        // This runs before onResume in the fragment lifecycle, so the task exists when onResume
        // first calls doOrderListTask.
        this.initOrderListTask();
        return LaoutView;
    }

    public void onResume() {
        super.onResume();
        // Refetches from page 1 on every resume, as pull-to-refresh does.
        pageCode = 1;
        doOrderListTask();
    }

    @SuppressLint({"InlinedApi"})
    private void initView(View view) {
        this.list = new ArrayList();
        this.order_list_no = (LinearLayout) view.findViewById(R.id.order_list_no);
        this.house_order_state_pull_refresh = (SwipeRefreshLayout) view
                .findViewById(R.id.house_order_state_pull_refresh);
        this.house_order_state_list = (LoadMoreListView) view.findViewById(R.id.house_order_state_list);
        // Registers this fragment as the list's ILoadListener; its onLoad fetches the next page.
        this.house_order_state_list.setInterface(this);
        this.house_order_state_pull_refresh.setColorSchemeResources(new int[]{android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light});
        this.house_order_state_pull_refresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pageCode = 1;
                        doOrderListTask();
                    }
                });
        this.house_order_state_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initOrderListTask() {
        this.orderListTask = new OrderListTask(getActivity());
        // A null parse result is ignored. A reply with rows shows them and hides the empty view.
        // An empty reply on page 1 shows the empty view, and on a later page only passes a message
        // to T.showS.
        this.orderListTask.setListeners(new BaseSuccess(getActivity()) {

            public void onResponse(String response) {
                System.out.println(response);
                OrderModel back = GsonUtil.getObject(response, OrderModel.class);
                if (back != null) {
                    if (back.getData() != null && back.getData().size() != 0) {
                        // Page 1 replaces the rows, a later page is added after them.
                        if (OrderPayFragment.pageCode == 1) {
                            OrderPayFragment.this.list.clear();
                        }
                        OrderPayFragment.this.list.addAll(back.getData());
                        // A new adapter over the same list is set on every successful page, so the
                        // view is rebuilt with all rows loaded so far, tagged "pay" via
                        // setStatetype.
                        OrderListAdapter adapter = new OrderListAdapter(OrderPayFragment.this.getActivity(),
                                OrderPayFragment.this.list, OrderPayFragment.this.getActivity());
                        adapter.setStatetype("pay");
                        OrderPayFragment.this.house_order_state_list.setAdapter(adapter);
                        OrderPayFragment.this.house_order_state_pull_refresh.setRefreshing(false);
                        // Ends the list's loading state after the rows are in place; the
                        // empty-reply branch does the same.
                        OrderPayFragment.this.house_order_state_list.loadComplete();
                        OrderPayFragment.this.order_list_no.setVisibility(View.GONE);
                    } else {
                        // The page is not stepped back here. For example, if page 2 comes back
                        // empty, pageCode stays 2, so the next onLoad asks for page 3.
                        if (OrderPayFragment.pageCode == 1) {
                            OrderPayFragment.this.list.clear();
                            OrderListAdapter adapter = new OrderListAdapter(OrderPayFragment.this.getActivity(),
                                    OrderPayFragment.this.list, OrderPayFragment.this.getActivity());
                            adapter.setStatetype("pay");
                            OrderPayFragment.this.house_order_state_list.setAdapter(adapter);
                            OrderPayFragment.this.order_list_no.setVisibility(View.VISIBLE);
                        } else {
                            T.showS(OrderPayFragment.this.getActivity(), "暂无更多数据");
                        }

                        OrderPayFragment.this.house_order_state_pull_refresh.setRefreshing(false);
                        OrderPayFragment.this.house_order_state_list.loadComplete();
                    }
                }

            }
        }, new BaseError(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The refresh and footer end, and a failed later page is asked again next time.
                System.out.println(error);
                OrderPayFragment.this.house_order_state_pull_refresh.setRefreshing(false);
                OrderPayFragment.this.house_order_state_list.loadComplete();
                if (OrderPayFragment.pageCode > 1) {
                    OrderPayFragment.pageCode--;
                }
            }
        });
    }

    /**
     * Needs initOrderListTask to have run, because orderListTask is null until then. Key is sent
     * empty and state is fixed at "10". The map and endpoint go through ForFl.getPUTUrl, and the
     * result is given to setUrl on the shared task, whose listeners handle the reply.
     */
    public static void doOrderListTask() {
        Map<String, String> map = new HashMap();
        map.put("userId", App.getLoginUserId());
        map.put("pageSize", pageSize);
        map.put("pageCode", String.valueOf(pageCode));
        map.put("Key", "");
        map.put("state", "10");
        orderListTask.setUrl(ForFl.getPUTUrl(map,
                "http://app.example:8080/FreeApp/service/v1/order/getOrderListByUserId"));
    }

    /**
     * Advances the page before requesting it. For example, after a resume loads page 1, the first
     * onLoad asks for page 2 and the next asks for page 3.
     */
    public void onLoad() {
        ++pageCode;
        doOrderListTask();
    }
}
