/*
 * Shows a paged, pull-to-refresh list of assignments requested with assignState "0" for the
 * logged-in user, and keeps it in step with reply and cancel events from other screens.
 * doAssignmentListTask builds one AssignmentListTask with success and error listeners. Every load
 * then goes through doAssignmentList, which puts the current pageCode into the query map and hands
 * the URL to that task. The shared pageCode field decides whether a response replaces the list
 * (page 1) or is appended to it. Broadcasts either patch one row in place, reload from page 1, or
 * start a cancel request through AssignmentReplyTask.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.app.ProgressDialog;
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
import com.cyvovik.jiangganappcore.ui.activity.assignment.task.AssignmentReplyTask;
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

/**
 * 任务执行列表
 */

public class AssignmentExecuteFragment extends BaseFragment implements LoadMoreListView.ILoadListener {

    /**
     * Page number sent to the server; it starts at 1, onLoad raises it, and an empty or failed
     * page lowers it again, so the next pull-up asks for that same page.
     */
    private int pageCode = 1;

    private String actionState, assignId;
    /**
     * Sent as the pageSize query value; it is kept as a string because the parameter map is String
     * to String.
     */
    private String pageSize = "5";
    private ProgressDialog pd;

    private List<AssignmentList.Assignment> assignList;
    private LoadMoreListView assignmentExecuteView;
    private AssignmentList_Adapter mGetBusiness_Adapter;
    public static List<String> mDataList = new ArrayList<String>();
    private AssignmentReplyReceiver assignmentReplyReceiver;
    private AssignmentListTask assignmentListTask;//任务列表
    private AssignmentReplyTask assignmentReplyTask;//任务回复
    private SwipeRefreshLayout swipeRefreshLayout;
    private String assignmentType;
    private String position, userid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View assignmentExecuteView = inflater.inflate(R.layout.activity_assignment_execute, container, false);
        findById(assignmentExecuteView);
        return assignmentExecuteView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The user cannot dismiss this dialog; it is closed only in the list task's success or
        // error listener, or at once when no network is found.
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage("正在下载任务列表....");
        pd.show();
        // Order matters here: doAssignmentList dereferences assignmentListTask, so the task and
        // its listeners must be created first.
        doAssignmentListTask();
        doAssignmentList();
        //广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver.assignment.execute.reply");
        filter.addAction("receiver.assignment.execute.refresh");
        filter.addAction("receiver.assignment.repeat.refresh");
        filter.addAction("receiver.assignment.finished.reply");
        filter.addAction("receiver.assignment.execute.cancel.refresh");
        assignmentReplyReceiver = new AssignmentReplyReceiver();
        // The receiver is registered on the host activity, so it stays active until onDestroyView
        // unregisters it.
        getActivity().registerReceiver(assignmentReplyReceiver, filter);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 广播获取回复数据
     */

    public class AssignmentReplyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Patches one row in place from the extras: "position" is the row index as a string,
            // "replyInfo" is a new action entry and "executor" is a replacement executor list.
            if (intent.getAction().equals("receiver.assignment.execute.reply")) {
                Bundle budle = intent.getExtras();
                AssignmentList.Assignment.ActionData actionData = (AssignmentList.Assignment.ActionData) budle.getSerializable("replyInfo");
                ArrayList<AssignmentList.Assignment.Executor> executor = (ArrayList<AssignmentList.Assignment.Executor>) budle.getSerializable("executor");
                String position = budle.getString("position");
                if (position != null) {
                    if (actionData != null) {
                        // The new action goes to the front of the row's action list, at index 0.
                        assignList.get(Integer.parseInt(position)).getActionData().add(0, actionData);
                    }
                    if (executor != null && executor.size() > 0) {
                        // Executors are replaced wholesale only when a non-empty list arrives; an
                        // empty or missing list leaves the current ones.
                        assignList.get(Integer.parseInt(position)).getExecutorUserData().clear();
                        assignList.get(Integer.parseInt(position)).getExecutorUserData().addAll(executor);
                    }
                }
                // The adapter is notified even when position is null, so the list simply redraws.
                mGetBusiness_Adapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("receiver.assignment.execute.refresh")) {
                // Resetting to page 1 makes the success listener replace the whole list instead of
                // appending.
                pageCode = 1;
                doAssignmentList();
            } else if (intent.getAction().equals("receiver.assignment.repeat.refresh")) {
                pageCode = 1;
                doAssignmentList();
            } else if (intent.getAction().equals("receiver.assignment.finished.reply")) {
                pageCode = 1;
                doAssignmentList();
            } else if (intent.getAction().equals("receiver.assignment.execute.cancel.refresh")) {
                // The cancel extras are stored in fields because doAssignmentCancel reads assignId
                // and actionState from fields rather than from parameters.
                Bundle budle = intent.getExtras();
                assignId = budle.getString("assignId");
                userid = budle.getString("userid");
                position = budle.getString("position");
                assignmentType = budle.getString("assignmentType");
                // A cancel triggers the request only when its assignmentType names this list's
                // reply action string; actionState "2" is the value sent as the cancel state.
                if (assignmentType != null && assignmentType.equals("receiver.assignment.execute.reply")) {
                    actionState = "2";
                    doAssignmentCancel();
                }
            }
        }
    }

    /**
     * 发起任务取消申请
     */

    public void doAssignmentCancel() {
        // A fresh reply task is built for every cancel; unlike the list task, it is started
        // explicitly with doTask once its map is set.
        assignmentReplyTask = new AssignmentReplyTask(getActivity());
        assignmentReplyTask.setListeners(new BaseSuccess(getActivity()) {
                                             @Override
                                             public void onResponse(String response) {
                                                 // After a successful cancel, the list reloads from
                                                 // page 1 so the changed assignment shows its new
                                                 // state.
                                                 pageCode = 1;
                                                 doAssignmentList();
                                             }
                                         }
                , new BaseError(getActivity()) {
                    // Errors from the cancel request are ignored, and the list stays as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        Map<String, String> map = new HashMap<String, String>();
        map.put("assignId", assignId);
        map.put("actionUserId", App.getLoginUserId());
        // A cancel sends actionMessage and coverExecuteUserId as empty strings.
        map.put("actionMessage", "");
        map.put("actionState", actionState);
        map.put("coverExecuteUserId", "");
        assignmentReplyTask.setMap(map);
        assignmentReplyTask.doTask();
    }

    private void doAssignmentListTask() {
        assignmentListTask = new AssignmentListTask(getActivity());
        assignmentListTask.setListeners(new BaseSuccess(getActivity()) {
                                            @Override
                                            public void onResponse(String response) {
                                                // Any response, even an empty one, closes the
                                                // initial dialog.
                                                pd.dismiss();
                                                System.out.println(response);
                                                AssignmentList assignment = GsonUtil.getObjectNormal(response, AssignmentList.class);
                                                // A null parse result and an empty data array both
                                                // fall to the else branch.
                                                if (assignment != null && assignment.getData().size() > 0) {
                                                    List<AssignmentList.Assignment> assData = assignment.getData();
                                                    if (pageCode == 1) {
                                                        // 先清除list数据集
                                                        assignList.clear();
                                                        // On page 1 the field is pointed at the parsed list,
                                                        // and a new adapter is built around that list
                                                        // object, so later appends and notifies act on the
                                                        // list the adapter holds.
                                                        assignList = assData;
                                                        mGetBusiness_Adapter = new AssignmentList_Adapter(assignList, getActivity(), "receiver.assignment.execute.reply");
                                                        assignmentExecuteView.setAdapter(mGetBusiness_Adapter);
                                                    } else {
                                                        // Later pages are appended; for example, with
                                                        // pageSize 5, page 2 turns a 5-row list into 10 rows
                                                        // and the existing adapter is notified.
                                                        assignList.addAll(assData);
                                                        if (mGetBusiness_Adapter != null) {
                                                            mGetBusiness_Adapter.notifyDataSetChanged();
                                                        } else {
                                                            mGetBusiness_Adapter = new AssignmentList_Adapter(assignList, getActivity(), "receiver.assignment.execute.reply");
                                                            assignmentExecuteView.setAdapter(mGetBusiness_Adapter);
                                                        }
                                                    }
                                                    swipeRefreshLayout.setRefreshing(false);
                                                    if (assignmentExecuteView != null) {
                                                        assignmentExecuteView.loadComplete();
                                                    }
                                                } else {
                                                    // An empty later page only shows a toast and keeps
                                                    // the loaded rows; an empty first page clears the
                                                    // rows the adapter already shows.
                                                    if (pageCode != 1) {
                                                        T.showS(getActivity(), "暂无更多数据");
                                                    } else if (mGetBusiness_Adapter != null) {
                                                        // 第一页为空：清空列表
                                                        assignList.clear();
                                                        mGetBusiness_Adapter.notifyDataSetChanged();
                                                    }
                                                    // Undoes the increment from onLoad; for example, if
                                                    // page 3 is empty, pageCode returns to 2, so the
                                                    // next pull-up requests page 3 again.
                                                    pageCode = pageCode - 1;
                                                    swipeRefreshLayout.setRefreshing(false);
                                                    assignmentExecuteView.loadComplete();
                                                }
                                            }
                                        }
                , new BaseError(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Same rollback as for an empty page, so a failed page can be requested again.
                pageCode = pageCode - 1;
                swipeRefreshLayout.setRefreshing(false);
                assignmentExecuteView.loadComplete();
                T.showL(getActivity(), "服务器异常");
            }
        });
        // The network check only warns the user and closes the dialog; it runs after the listeners
        // are set and does not stop doAssignmentList from being called.
        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            Toast.makeText(getActivity(), "您的网络没有链接", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }
    }

    /**
     * 获取任务执行列表
     */

    private void doAssignmentList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", App.getLoginUserId());
        // The value "0" selects the list shown here; the finished list sends "1" to the same
        // endpoint.
        map.put("assignState", "0");
        map.put("pageSize", pageSize);
        map.put("pageCode", String.valueOf(pageCode));
        // There is no separate start call for this task; it is driven only through setUrl, with
        // the parameter map and base address passed to ForFl.getPUTUrl.
        assignmentListTask.setUrl(ForFl.getPUTUrl(map,
                "http://app.example:8080/FreeApp/service/v1/assignment/getAssignmentList"));
    }

    private void findById(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads page 1, which replaces the list; the spinner is stopped in the
                // list task's listeners.
                pageCode = 1;
                doAssignmentList();
            }
        });
        // The list is created before any response, so the page-1 clear in the success listener has
        // a list to act on.
        assignList = new ArrayList<>();
        assignmentExecuteView = (LoadMoreListView) view.findViewById(R.id.assignmentExecuteListview);
        // Registers this fragment as the list view's ILoadListener, so pull-up loading calls
        // onLoad.
        assignmentExecuteView.setInterface(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回复界面未返回数据时（如直接返回）不更新列表
        if (requestCode == AssignmentList_Adapter.ASSIGNMENT_REPLY_REQUESTCODE && data != null && data.getExtras() != null) {
            // The reply screen sends back the whole list as the "assignList" extra; it replaces
            // the field and a new adapter is built on it, while pageCode is left unchanged.
            assignList = (List<AssignmentList.Assignment>) data.getExtras().getSerializable("assignList");
            mGetBusiness_Adapter = new AssignmentList_Adapter(assignList, getActivity(), "receiver.assignment.execute.reply");
            assignmentExecuteView.setAdapter(mGetBusiness_Adapter);
        }
    }

    @Override
    public void onLoad() {
        // 上拉自动运行
        pageCode++;
        // pageCode is raised before the request so the success listener appends the result; for
        // example, it goes from 1 to 2.
        doAssignmentList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where onActivityCreated never registered a receiver.
        if (assignmentReplyReceiver != null) {
            getActivity().unregisterReceiver(assignmentReplyReceiver);
        }
    }
}
