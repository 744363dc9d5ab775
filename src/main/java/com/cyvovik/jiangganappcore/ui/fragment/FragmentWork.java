/*
 * Builds the work tab: a ViewFlipper banner from FindWorkTopImgTask, a module grid whose clicks
 * ModuleAdapter handles, and the logged-in user's services from FindWorkListTask. Both requests
 * start in onCreateView. The user list is fetched again whenever the fragment is shown after being
 * hidden, which only happens through show/hide transactions. With no logged-in user id, the user
 * list is never requested.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.ServiceBean;
import com.cyvovik.jiangganappcore.action.netImpl.workapi.FindWorkListTask;
import com.cyvovik.jiangganappcore.action.netImpl.workapi.FindWorkTopImgTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.FLResult;
import com.cyvovik.jiangganappcore.ui.adapter.MallAdapter;
import com.cyvovik.jiangganappcore.ui.adapter.ModuleAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.cusview.NoScrollerGridView;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面的"工作"：顶部轮播图片，各业务模块的宫格（点开对应网页），下面是我添加的服务
 */
public class FragmentWork extends BaseFragment {

    private ViewFlipper vf_top;
    private ModuleAdapter moduleAdapter;
    private MallAdapter workAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        vf_top = (ViewFlipper) view.findViewById(R.id.vf_top);
        NoScrollerGridView gv_module = (NoScrollerGridView) view.findViewById(R.id.gv_module);
        moduleAdapter = new ModuleAdapter(getActivity());
        gv_module.setAdapter(moduleAdapter);
        gv_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter decides what a tapped module opens.
                moduleAdapter.onClicked(position);
            }
        });
        MyListView lv_work = (MyListView) view.findViewById(R.id.lv_work);
        workAdapter = new MallAdapter(getActivity());
        lv_work.setAdapter(workAdapter);
        getTopImg();
        getWorkList();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 从别的标签切回来时重取我的服务（可能刚添加过）
        if (!hidden) {
            getWorkList();
        }
    }

    /**
     * 取顶部轮播的图片
     */
    private void getTopImg() {
        FindWorkTopImgTask task = new FindWorkTopImgTask(getActivity());
        task.setListeners(new BaseSuccess(getActivity()) {
            @Override
            public void onResponse(String response) {
                FLResult result = GsonUtil.getObject(response, FLResult.class);
                // Skips the update when parsing failed, there is no data, or the fragment is
                // detached.
                if (result == null || result.data == null || getActivity() == null) {
                    return;
                }
                // The old images are removed first, so a second fetch does not duplicate the
                // banner.
                vf_top.removeAllViews();
                for (ServiceBean img : result.data) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtils.setImagePic(iv, img.imgUrl, null);
                    vf_top.addView(iv);
                }
                // Flipping starts only with two or more images; a single image stays still.
                if (vf_top.getChildCount() > 1) {
                    vf_top.startFlipping();
                }
            }
        }, new BaseError(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the banner keeps what it had.
                error.printStackTrace();
            }
        });
        task.doTask();
    }

    /**
     * 取登录用户添加的服务
     */
    private void getWorkList() {
        // With no user the method returns early, and the list keeps its current content.
        if (App.getLoginUserId() == null) {
            return;
        }
        FindWorkListTask task = new FindWorkListTask(getActivity());
        task.setListeners(new BaseSuccess(getActivity()) {
            @Override
            public void onResponse(String response) {
                FLResult result = GsonUtil.getObject(response, FLResult.class);
                if (result != null) {
                    // Replaces the whole list with the response's data.
                    workAdapter.setNewDate(result.data);
                }
            }
        }, new BaseError(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getLoginUserId());
        task.setMap(map);
        task.doTask();
    }
}
