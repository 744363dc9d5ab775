/*
 * Shows a fixed list of eight city names, sorted by pinyin, in a list with a letter sidebar, and
 * prepares a CityListTask whose success and error listeners print what they receive. onCreate
 * builds the list and adapter first, then creates the task and assigns its endpoint.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.android.volley.VolleyError;
import com.easemob.util.HanziToPinyin;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.CityListTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.cusview.Sidebar;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HouseKeepCityChooseActivity extends BaseActionBarActivity {
	/**城市列表*/
	private MyListView house_city_listview;
	/**首字母拼音滑动条*/
	private Sidebar house_city_letter;
	/**城市名称数据*/
	private List<String> list;
	/**城市数据任务*/
	private CityListTask cityListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_city_choose_activity);
		setActionBarTitle("选择城市");
		initView();
		initCityTask();
		doCityTask();

	}
	private void initView(){
		// Must run first: it creates and sorts list, which the adapter below wraps.
		initDatalistView();
		house_city_listview=(MyListView) findViewById(R.id.house_city_listview);
		house_city_letter=(Sidebar) findViewById(R.id.house_city_letter);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list);
		house_city_listview.setAdapter(adapter);
		house_city_letter.setListView(house_city_listview,false);
	}

	private void initCityTask(){
		cityListTask = new CityListTask(this);
		// Both callbacks only print to standard output; the displayed list does not depend on this
		// task.
		cityListTask.setListeners(new BaseSuccess(this){
			@Override
			public void onResponse(String data) {
				System.out.println(data);
			}
		}, new BaseError(this){
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error);
			}
		});
	}
	private void doCityTask(){
		System.out.println("");
		cityListTask.setUrl("http://app.example:8080/FreeApp/service/v1/address/getCitys");
	}
	/**
	 * 初始化数据ListView
	 */
	private void initDatalistView(){
		list = new LinkedList<String>();
		list.add("北京");
		list.add("上海");
		list.add("广州");
		list.add("深圳");
		list.add("杭州");
		list.add("天津");
		list.add("重庆");
		list.add("石家庄");
		for(int i=0;i<list.size();i++){
			setHeader(list.get(i));
		}
		sortList();
	}

	@SuppressLint("DefaultLocale")
	private void setHeader(String string){
		// Takes the pinyin of the first character from HanziToPinyin and keeps its first letter in
		// lower case, so 北京 gives b; an empty name would make substring(0, 1) throw.
		String header = HanziToPinyin.getInstance().get(string.substring(0, 1)).get(0).target.substring(0, 1).toLowerCase();
		header.toLowerCase().charAt(0);
	}
	/**
	 * 对list进行排序
	 */
	private List<String> sortList(){
		// Orders names by the upper-cased pinyin of the first token HanziToPinyin returns for the
		// whole name; when those tokens match, their source text decides, so names that sound the
		// same still get a fixed order.
		Collections.sort(list, new Comparator<String>(){
			@Override
			@SuppressLint("DefaultLocale")
			public int compare(String nameFirst, String nameSecond) {
				String one = HanziToPinyin.getInstance().get(nameFirst.substring(0, nameFirst.length())).get(0).target.toUpperCase();
				String two = HanziToPinyin.getInstance().get(nameSecond.substring(0, nameSecond.length())).get(0).target.toUpperCase(); // 取得需要比较的对象
				if (one.equals(two)) {
					// 拼音相同时按原文比较
					one = HanziToPinyin.getInstance().get(nameFirst.substring(0, nameFirst.length())).get(0).source;
					two = HanziToPinyin.getInstance().get(nameSecond.substring(0, nameSecond.length())).get(0).source;
				}
				return one.compareTo(two);
			}

		});
		// The sort works in place; the returned value is the same list object.
		return list;
	}
}
