/*
 * Shows the "mine" menu as plain strings from R.array.account_mine_entries. A tap opens the
 * Activity at the same index in PAGES. Only the first entry, the profile, requires a logged-in
 * user.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.ui.activity.ActivityGroupContacts;
import com.cyvovik.jiangganappcore.ui.activity.ActivitySetting;
import com.cyvovik.jiangganappcore.ui.activity.ActivitySettingUserInfo;
import com.cyvovik.jiangganappcore.ui.activity.assignment.AssignmentListActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepMainActivity;
import com.cyvovik.jiangganappcore.ui.service.activity.ServiceMainActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.TeamManageActivity;
import com.cyvovik.jiangganappcore.utils.T;

/**
 * 主界面的"我"：个人资料、设置和各业务模块的入口
 */
public class FragmentMine extends BaseFragment {

    /** 与 R.array.account_mine_entries 一一对应 */
    private static final Class<?>[] PAGES = {ActivitySettingUserInfo.class, ActivitySetting.class,
            AssignmentListActivity.class, HouseKeepMainActivity.class, TeamManageActivity.class,
            ServiceMainActivity.class, ActivityGroupContacts.class};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is itself the ListView.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_mine, container, false);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.account_mine_entries)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 个人资料读取App.appUser，登录后才有
                if (position == 0 && App.appUser == null) {
                    T.showS(getActivity(), "请先登录");
                    return;
                }
                // position indexes PAGES directly, so the string array and PAGES must keep the
                // same order; an entry past PAGES' seven would throw
                // ArrayIndexOutOfBoundsException.
                startActivity(new Intent(getActivity(), PAGES[position]));
            }
        });
        return listView;
    }
}
