package com.cyvovik.jiangganappcore.ui.team.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.jiangganappcore.ui.team.model.TeamMember;

import java.util.List;

/**
 * 创建团队时已添加的成员：名字和电话
 */
public class AddMemberAdapter extends BaseAdapter {

    private Context context;
    private List<TeamMember> memberList;

    public AddMemberAdapter(Context context, List<TeamMember> memberList) {
        this.context = context;
        this.memberList = memberList;
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(memberList.get(position).getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(memberList.get(position).getPhoneNum());
        return view;
    }
}
