/*
 * Supplies a list view with one row per DepartData, showing its name and its count in two text
 * views. The adapter holds the caller's list itself rather than a copy, so later edits to that
 * list appear once the view redraws after notifyDataSetChanged.
 */
package com.cyvovik.jiangganappcore.ui.team.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.team.model.DepartData;

import java.util.List;

public class DepartAdapter extends BaseAdapter {

    /**
     * Read on every call to getCount, getItem and getView, so it must be set to a list before the
     * adapter is attached; a null list makes each of them throw.
     */
    private List<DepartData> departList; // 数据
    private Context context;                           // 运行上下文

    /**
     * 初始化数据
     */
    public DepartAdapter(List<DepartData> departList, Context context) {

        this.context = context;
        this.departList = departList;
    }

    @Override
    public int getCount() {
        return departList.size();
    }

    @Override
    public Object getItem(int position) {
        return departList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // 实例化列表布局item界面（每次都重新创建，不复用 convertView）
        view = LayoutInflater.from(context).inflate(R.layout.depart_list_item, null);
        // 获取视图组件
        TextView departListItemName = (TextView) view.findViewById(R.id.departListItemName);
        TextView departListItemNum = (TextView) view.findViewById(R.id.departListItemNum);


        // 为组件赋值
        departListItemName.setText(departList.get(position).getName());
        departListItemNum.setText(departList.get(position).getNums());

        return view;
    }
}
