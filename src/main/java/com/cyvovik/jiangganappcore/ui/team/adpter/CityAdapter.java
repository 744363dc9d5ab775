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
 * 城市列表，每行一个城市名
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<AreaModel.Area.City> cityList;

    public CityAdapter(Context context, List<AreaModel.Area.City> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(cityList.get(position).getText());
        return view;
    }
}
