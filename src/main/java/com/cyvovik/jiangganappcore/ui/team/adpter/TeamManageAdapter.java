package com.cyvovik.jiangganappcore.ui.team.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.team.acticity.StructureTeamActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.TeamSettingActivity;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;

import java.util.List;

/**
 * 我的团队：点团队名看组织架构，点设置进入团队设置
 */
public class TeamManageAdapter extends BaseAdapter {

    private Context context;
    private List<TeamModel.TeamData> teamList;

    public TeamManageAdapter(Context context, List<TeamModel.TeamData> teamList) {
        this.context = context;
        this.teamList = teamList;
    }

    @Override
    public int getCount() {
        return teamList.size();
    }

    @Override
    public Object getItem(int position) {
        return teamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_manage_item, null);
        TextView teamManageItemName = (TextView) view.findViewById(R.id.teamManageItemName);
        TextView teamManageItemSetting = (TextView) view.findViewById(R.id.teamManageItemSetting);
        teamManageItemName.setText(teamList.get(position).getName());
        teamManageItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, StructureTeamActivity.class).putExtra("team", teamList.get(position)));
            }
        });
        teamManageItemSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TeamSettingActivity.class).putExtra("team", teamList.get(position)));
            }
        });
        return view;
    }
}
