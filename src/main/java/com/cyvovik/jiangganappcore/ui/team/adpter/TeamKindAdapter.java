package com.cyvovik.jiangganappcore.ui.team.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.jiangganappcore.ui.team.model.TeamKindModel;

import java.util.List;

/**
 * 团队类型列表：点一行，把类型名作为teamType交回创建团队页面（结果码0）并关闭选择页面
 */
public class TeamKindAdapter extends BaseAdapter {

    private Context context;
    private List<TeamKindModel.Kind> kindList;
    private Activity activity;

    public TeamKindAdapter(Context context, List<TeamKindModel.Kind> kindList, Activity activity) {
        this.context = context;
        this.kindList = kindList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return kindList.size();
    }

    @Override
    public Object getItem(int position) {
        return kindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(kindList.get(position).getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(0, new Intent().putExtra("teamType", kindList.get(position).getName()));
                activity.finish();
            }
        });
        return view;
    }
}
