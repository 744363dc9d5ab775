/*
 * Lists all services in a LoadMoreListView backed by MallAdapter. The first page is requested when
 * the view is created. Later pages are requested when the list calls onLoad, keyed on the id of
 * the adapter's last item. ListError, used by both requests, ends the list's loading state and
 * shows a network message.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.GetServiceListTask;
import com.cyvovik.jiangganappcore.action.netImpl.workapi.GetServiceMoreTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.FLResult;
import com.cyvovik.jiangganappcore.ui.adapter.MallAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面的"服务"：全部服务的列表，滑到底部加载下一页，点开服务的网页或添加到我的服务
 */
public class FragmentService extends BaseFragment implements LoadMoreListView.ILoadListener {

    private LoadMoreListView lv_service;
    private MallAdapter mallAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        lv_service = (LoadMoreListView) inflater.inflate(R.layout.fragment_service, container, false);
        mallAdapter = new MallAdapter(getActivity());
        lv_service.setAdapter(mallAdapter);
        // Registers this fragment as the list's ILoadListener, so the list calls onLoad.
        lv_service.setInterface(this);
        getServiceList();
        return lv_service;
    }

    /**
     * 取第一页
     */
    private void getServiceList() {
        GetServiceListTask task = new GetServiceListTask(getActivity());
        task.setListeners(new BaseSuccess(getActivity()) {
            @Override
            public void onResponse(String response) {
                FLResult result = GsonUtil.getObject(response, FLResult.class);
                if (result != null) {
                    // setNewDate replaces the adapter's data; onLoad uses addMoreDate to append.
                    mallAdapter.setNewDate(result.data);
                }
            }
        }, new ListError());
        task.doTask();
    }

    /**
     * 取最后一条之后的一页
     */
    @Override
    public void onLoad() {
        GetServiceMoreTask task = new GetServiceMoreTask(getActivity());
        task.setListeners(new BaseSuccess(getActivity()) {
            @Override
            public void onResponse(String response) {
                // loadComplete runs before parsing, so the loading state ends even when the
                // response cannot be parsed.
                lv_service.loadComplete();
                FLResult result = GsonUtil.getObject(response, FLResult.class);
                if (result != null) {
                    mallAdapter.addMoreDate(result.data);
                }
            }
        }, new ListError());
        Map<String, String> map = new HashMap<String, String>();
        // With an empty list, no id is sent and the request goes out with an empty map.
        if (mallAdapter.getCount() > 0) {
            map.put("id", mallAdapter.getLastItem().id);
        }
        task.setMap(map);
        task.doTask();
    }

    private class ListError extends BaseError {
        ListError() {
            super(getActivity());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Also called after a failed first-page request, when no page load was running.
            lv_service.loadComplete();
            // getActivity is null once the fragment is detached, so the toast is skipped.
            if (getActivity() != null) {
                T.showS(getActivity(), getString(R.string.network_anomalies));
            }
        }
    }
}
