/*
 * Fills a list view with one row per MemberData showing the member's name, while a mode string set
 * through setType decides whether each row's second text view is shown. The mode is read on every
 * getView, so changing it and redrawing switches all rows at once.
 */
package com.cyvovik.jiangganappcore.ui.team.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.team.model.MemberData;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private List<MemberData> memberList; // 数据
    private Context context;                           // 运行上下文
    /**
     * Must be set before the first row is drawn, since getView calls equals on it; "look" hides
     * the second text view and "edit" shows it.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 初始化数据
     */
    public MemberAdapter(List<MemberData> memberList, Context context) {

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
        View view;
        // 实例化列表布局item界面（每次都重新创建，不复用 convertView）
        view = LayoutInflater.from(context).inflate(R.layout.member_list_item, null);
        // 获取视图组件
        ImageView memberListItemImg = (ImageView) view.findViewById(R.id.memberListItemImg);
        TextView memberListItemName = (TextView) view.findViewById(R.id.memberListItemName);
        TextView memberListItemNum = (TextView) view.findViewById(R.id.memberListItemNum);
        if(getType().equals("look")){
            memberListItemNum.setVisibility(View.GONE);
        }else if(getType().equals("edit")){
            memberListItemNum.setVisibility(View.VISIBLE);
        }
        // 为组件赋值
        memberListItemName.setText(memberList.get(position).getName());

        return view;
    }

}
