/*
 * Shows the service module's second-level menu screen. onCreate sets the service_next_activity
 * layout, then initView finds the serviceNextList view.
 */
package com.cyvovik.jiangganappcore.ui.service.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.service.adapter.ServiceNextAdapter;
import com.cyvovik.jiangganappcore.ui.service.model.ServiceModel;

import java.util.List;

public class ServiceNextActivity extends BaseActionBarActivity {

    /**
     * 二级列表显示数据
     */
    private List<ServiceModel> list;
    /**
     * 二级菜单
     */
    private ListView serviceNextList;
    /**
     * 适配器
     */
    private ServiceNextAdapter nextAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_next_activity);
        // initView must run after setContentView, because findViewById searches the layout set
        // there and would return null before it.
        initView();
    }

    private void initView(){
        serviceNextList = (ListView) findViewById(R.id.serviceNextList);
    }
}
