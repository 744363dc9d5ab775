package com.cyvovik.jiangganappcore.ui.team.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.jiangganappcore.ui.team.model.AreaModel;

import java.util.List;

/**
 * 地区列表，每行一个地区名
 */
public class AreaAdapter extends BaseAdapter {

    private Context context;
    private List<AreaModel.Area> areaList;

    public AreaAdapter(Context context, List<AreaModel.Area> areaList) {
        this.context = context;
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(areaList.get(position).getText());
        return view;
    }
}
