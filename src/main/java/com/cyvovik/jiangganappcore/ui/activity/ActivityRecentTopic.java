/*
 * Shows one user's recent topics in a list that supports pull-to-refresh and paging. initNet
 * builds two FindRecentTopicTask objects, but only the first one's listeners touch the UI. The
 * second one handles paging: it sets isLoadMore, forwards its result to the first task's
 * listeners, then clears the flag. That is how one handler either replaces or appends the list.
 * getTopic always asks from offset 0 and shows a progress dialog. loadMoreTopic asks from the
 * current item count. initNet must run before initView, because initView ends with getTopic, which
 * uses the first task.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.FindRecentTopicTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppTopic;
import com.cyvovik.jiangganappcore.ui.adapter.DynamicAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户动态
 */
public class ActivityRecentTopic extends BaseActionBarActivity implements LoadMoreListView.ILoadListener {
    private LoadMoreListView listView;
    /**
     * Intent extra key under which callers pass the user id whose topics are listed.
     */
    public static final String USER_ID = "user_id";
    private SwipeRefreshLayout swipeRefreshLayout;
    private DynamicAdapter adapter;
    private ProgressDialog dialog;
    private String user_id;
    /**
     * The first task serves full reloads; the second serves next-page requests and reuses the
     * first task's listeners.
     */
    private FindRecentTopicTask findRecentTopicTask, findRecentTopicPageTask;
    /** 仅在下一页任务把它的结果交给下面的监听时为true，下拉刷新不会改动它 */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("动态");
        setContentView(R.layout.activity_user_dynamic);
        initData();
        // The tasks are built before the views because initView ends by starting a load through
        // findRecentTopicTask.
        initNet();
        initView();
    }

    /**
     * 联网数据解析
     */
    private void initNet() {
        findRecentTopicTask = new FindRecentTopicTask(getApplicationContext());
        findRecentTopicTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // If parsing gives null, the adapter, footer and refresh spinner are all left as
                // they are; only the dialog below is dismissed.
                List<AppTopic> appTopics = GsonUtil.stringToArray(response, AppTopic[].class);
                if (appTopics != null) {
                    // This is true only while the page task's listener is calling in, so a page
                    // reply is appended and a refresh reply replaces the whole list.
                    if (isLoadMore) {
                        adapter.setMoreData(appTopics);//加载更多
                        listView.loadComplete();
                    } else {
                        adapter.setNewData(appTopics);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                // The dialog is created only in getTopic, so it is null until the first refresh;
                // it is dismissed here whichever request replied.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed page load only closes the list footer; only a failed refresh shows a
                // toast.
                if (isLoadMore) {
                    listView.loadComplete();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    T.showS(getApplicationContext(), "获取动态失败");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        findRecentTopicPageTask = new FindRecentTopicTask(getApplicationContext());
        findRecentTopicPageTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // The delegated call runs inside this one, so the flag is true for exactly that
                // call and is reset before any later refresh reply is handled.
                isLoadMore = true;
                findRecentTopicTask.getSuccessListener().onResponse(response);
                isLoadMore = false;
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isLoadMore = true;
                findRecentTopicTask.getErrorLitener().onErrorResponse(volleyError);
                isLoadMore = false;
            }
        });
    }

    @SuppressLint("InlinedApi")
    private void initView() {
        listView = (LoadMoreListView) findViewById(R.id.listView);
        // Registers this activity as the list's load listener, so onLoad drives paging.
        listView.setInterface(this);//实现分页
        adapter=new DynamicAdapter(this);
        listView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,    //上下滚动渐变式
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads from offset 0 and replaces the current list.
                getTopic();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped item, passing its id as the "topic_id"
                // extra.
                startActivity(new Intent(getApplicationContext(), ActivityTopicInfo.class).putExtra("topic_id", adapter.getItem(position).getId()));
            }
        });
        // First load when the screen opens.
        getTopic();
    }

    private void initData() {
        user_id = getIntent().getStringExtra(USER_ID);
        if (user_id == null) {
            T.showS(getApplicationContext(), "数据出错请重试！");
            finish();
        }
    }
    private void getTopic() {
        // Reset so the shared handler treats the reply as a full refresh.
        isLoadMore = false;
        // Each refresh makes a new dialog, and it cannot be closed by touching outside, so it
        // stays until a reply or an error dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中，请稍后...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("id", user_id);
        map.put("start", String.valueOf(0));
        findRecentTopicTask.setMap(map);
        findRecentTopicTask.doTask();
    }
    private void loadMoreTopic() {
        // With no items there is no offset to page from, so the footer is closed at once.
        if (adapter.getCount() == 0) {
            listView.loadComplete();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", user_id);
            // The offset is the number of items already shown; for example, with 20 items loaded,
            // start is "20" and the server is asked for the items after those.
            map.put("start", String.valueOf(adapter.getCount()));
            findRecentTopicPageTask.setMap(map);
            findRecentTopicPageTask.doTask();
        }
    }

    @Override
    public void onLoad() {
        // Called by LoadMoreListView through the ILoadListener interface.
        loadMoreTopic();
    }
}
