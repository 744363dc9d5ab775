/*
 * Shows a paged list of assignments requested with assignState "2", with pull-to-refresh and
 * load-more. onActivityCreated first attaches the task listeners, then builds the first page's
 * request, then registers a receiver for "receiver.assignment.canceled.reply", which onDestroyView
 * unregisters. pageCode is shared state: onLoad raises it and onRefresh resets it before the
 * request is rebuilt, and the response handlers lower it by one when a page comes back empty or
 * fails. The receiver appends a returned reply record to the row at the broadcast position and
 * rebuilds the adapter.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.assignment.adapter.AssignmentList_Adapter;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList;
import com.cyvovik.jiangganappcore.ui.activity.assignment.task.AssignmentListTask;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.ui.fragment.BaseFragment;
import com.cyvovik.jiangganappcore.utils.CommonUtils;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignmentCanceledFragment extends BaseFragment implements LoadMoreListView.ILoadListener{
	private LoadMoreListView assignmentExecuteView;
	private AssignmentList_Adapter mGetBusiness_Adapter;
	public static List<String> mDataList = new ArrayList<String>();
	private SwipeRefreshLayout swipeRefreshLayout;
	private AssignmentListTask assignmentListTask;
	private List<AssignmentList.Assignment> assignList;
	private AssignmentReplyReceiver assignmentReplyReceiver;
	/**
	 * One-based page number, sent as pageCode with the request.
	 */
	private int pageCode = 1;
	/**
	 * Rows per page, kept as a string because it goes straight into the request map.
	 */
	private String pageSize = "5";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
		View assignmentExecuteView = inflater.inflate(
				R.layout.activity_assignment_execute, container, false);
		findById(assignmentExecuteView);
		return assignmentExecuteView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Listeners are attached before the request is built, and the receiver is registered after
		// both.
		doAssignmentListTask();
		doAssignmentList();
		IntentFilter filter = new IntentFilter();
		filter
				.addAction("receiver.assignment.canceled.reply");
		assignmentReplyReceiver = new AssignmentReplyReceiver();
		getActivity().registerReceiver(assignmentReplyReceiver, filter);
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	private void doAssignmentListTask() {
		assignmentListTask = new AssignmentListTask(getActivity());
		assignmentListTask.setListeners(new BaseSuccess(getActivity()) {

			@Override
			public void onResponse(String response) {
				System.out.println(response);
				AssignmentList assignment = GsonUtil.getObjectNormal(response,AssignmentList.class);
				// A null result or an empty data list falls to the else branch and is treated as
				// no more data.
				if (assignment != null && assignment.getData().size()>0) {
					List<AssignmentList.Assignment> assData = assignment.getData();
						// Page 1 replaces the rows; later pages append to them.
						if(pageCode==1){
							assignList.clear();
						}
						assignList.addAll(assData);
						// A new adapter over the same list is set on each page, so the view shows
						// the full accumulated list.
						mGetBusiness_Adapter = new AssignmentList_Adapter(assignList,getActivity(),"receiver.assignment.canceled.reply");
						assignmentExecuteView.setAdapter(mGetBusiness_Adapter);
						swipeRefreshLayout.setRefreshing(false);
						assignmentExecuteView.loadComplete();
				}else{
					if(pageCode!=1){
						T.showS(getActivity(), "暂无更多数据");
					}
					// Rolls the page back so the next load asks for it again; e.g. onLoad raises 2
					// to 3, an empty reply sets 2, and the next onLoad asks for page 3 again. An
					// empty page 1 gives 0, which the next onLoad raises back to 1.
					pageCode = pageCode-1;
					swipeRefreshLayout.setRefreshing(false);
					assignmentExecuteView.loadComplete();
				}

			}
		}, new BaseError(getActivity()) {

			@Override
			public void onErrorResponse(VolleyError error) {
				pageCode = pageCode - 1;
				swipeRefreshLayout.setRefreshing(false);
				assignmentExecuteView.loadComplete();
				T.showL(getActivity(), "服务器异常");
			}
		});
		// The offline toast is only a warning; setup continues either way.
		if (!CommonUtils.isNetWorkConnected(getActivity()))
			Toast.makeText(getActivity(), "您的网络没有链接", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds the request from the user id, state "2", pageSize and the current pageCode, so
	 * pageCode must be set before this is called.
	 */
	private void doAssignmentList() {
		Map<String, String> map = new HashMap<>();
		map.put("userId", App.getLoginUserId());
		map.put("assignState", "2");
		map.put("pageSize", pageSize);
		map.put("pageCode",String.valueOf(pageCode));
		this.assignmentListTask.setUrl(ForFl.getPUTUrl(map, "http://app.example:8080/FreeApp/service/v1/assignment/getAssignmentList"));
	}

	private void findById(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.pull_refresh);
		// 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
		// 设置下拉圆圈上的颜色，蓝色、绿色、橙色、红色
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 下拉刷新时从第一页重新加载
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Back to the first page so a response replaces rows instead of appending.
				pageCode = 1;
				doAssignmentList();
				swipeRefreshLayout.setRefreshing(false);
			}

		});
		// The list is created here, before any response handler can clear or fill it.
		assignList = new ArrayList<>();
		assignmentExecuteView = (LoadMoreListView) view
				.findViewById(R.id.assignmentExecuteListview);
		assignmentExecuteView.setInterface(this);
	}



	/**
	 * 接收回复信息
	 */
	 public  class AssignmentReplyReceiver extends
		BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each check returns silently: no extras, an unreadable or wrong-typed replyInfo, a
		// non-numeric position, or an index outside the list; e.g. position "3" with three rows is
		// ignored.
		Bundle budle = intent.getExtras();
		if (budle == null) {
			return;
		}
		Object replyInfo;
		try {
			replyInfo = budle.getSerializable("replyInfo");
		} catch (RuntimeException e) {
			return;
		}
		if (!(replyInfo instanceof AssignmentList.Assignment.ActionData)) {
			return;
		}
		AssignmentList.Assignment.ActionData actionData = (AssignmentList.Assignment.ActionData) replyInfo;
		String position = budle.getString("position");
		int index;
		try {
			index = Integer.parseInt(position);
		} catch (NumberFormatException e) {
			return;
		}
		if (assignList == null || index < 0 || index >= assignList.size()) {
			return;
		}
		// The record is appended to that row's action list, then a new adapter redraws the rows.
		assignList.get(index).getActionData().add(actionData);
		mGetBusiness_Adapter = new AssignmentList_Adapter(assignList,
				getActivity(),"receiver.assignment.canceled.reply");
		assignmentExecuteView.setAdapter(mGetBusiness_Adapter);
	}
  }

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onLoad() {
		// Moves to the next page; the handlers undo this if that page is empty or fails.
		pageCode++;
		doAssignmentList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver call in onActivityCreated.
		getActivity().unregisterReceiver(assignmentReplyReceiver);
	}
}
