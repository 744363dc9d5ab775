/*
 * Feeds a list view with one text row per department name and colors the last row apart from the
 * others. The color is chosen from the list's size each time a row is drawn, so adding an entry
 * turns the former last row blue on the next redraw.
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

public class DepartNameAdapter extends BaseAdapter {

    private List<DepartData> departList; // 数据
    private Context context;                           // 运行上下文

    /**
     * 初始化数据
     */
    public DepartNameAdapter(List<DepartData> departList, Context context) {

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
        // Row ids are plain positions, so they are not tied to a particular department.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // 实例化列表布局item界面（每次都重新创建，不复用 convertView）
        view = LayoutInflater.from(context).inflate(R.layout.depart_name_item, null);
        // 获取视图组件
        TextView departNameItem = (TextView) view.findViewById(R.id.departNameItem);
        // 最后一项显示为黑色，其余为蓝色
        if(position == departList.size()-1){
            // With three entries, positions 0 and 1 are blue and position 2 is black; a one-entry
            // list shows only a black row.
            departNameItem.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            departNameItem.setTextColor(context.getResources().getColor(R.color.blue));
        }
        departNameItem.setText(departList.get(position).getName());

        return view;
    }
}
