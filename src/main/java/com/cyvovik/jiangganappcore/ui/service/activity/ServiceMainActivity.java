/*
 * Shows the service module's main menu screen. onCreate sets the service_main_activity layout,
 * then initView creates an empty list of ServiceModel entries and finds the serviceMainList view.
 */
package com.cyvovik.jiangganappcore.ui.service.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.service.adapter.ServiceMainAdapter;
import com.cyvovik.jiangganappcore.ui.service.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceMainActivity extends BaseActionBarActivity {
    //服务模块主页面

    /**
     * 服务模块数据
     */
    private List<ServiceModel> list;
    /**
     * 菜单条目
     */
    private ListView serviceMainList;
    /**
     * 适配器
     */
    private ServiceMainAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_main_activity);
        initView();
    }

    private void initView(){
        //初始化所有控件
        list = new ArrayList<>();
        // findViewById finds the list only because setContentView already ran in onCreate. Called
        // before that, it would return null.
        serviceMainList = (ListView) findViewById(R.id.serviceMainList);
    }
}
