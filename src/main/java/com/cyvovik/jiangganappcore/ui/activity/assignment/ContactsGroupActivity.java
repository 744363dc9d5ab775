/*
 * Lets the user pick several people from the shared list App.assignContactsPersonList and returns
 * their ids and names to the caller. onCreate binds the views and installs an adapter over the
 * shared list, then prepares the request that fills that list when it is empty; the success
 * callback appends to the list and refreshes the adapter. Typing in the search box rebuilds the
 * adapter over a filtered copy, plus a map from filtered row to full-list index, so checks in
 * state and checked_list are kept by full-list index. The confirm button joins the checked entries
 * into comma-separated strings and finishes with RESULT_OK.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActivity;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignContactsCommonInfo;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.ContactsResult;
import com.cyvovik.jiangganappcore.ui.activity.assignment.task.AssignmentUserTask;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通讯录选择的Act
 * 
 *
 */
public class ContactsGroupActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView contacts_group_list;// 通讯录选择列表
	private AssignmentUserTask assignmentUserTask;// 获取人员列表的网络请求
	private EditText contacts_group_search_edit;
	private EditText checked_person_text;
	
	private ContactsPickAdapter contactsPickAdapter;
	/**
	 * Checked flags keyed by index in App.assignContactsPersonList, not by visible row; only true
	 * is stored and unchecking removes the key, so a missing key means unchecked.
	 */
	private HashMap<Integer, Boolean> state = new HashMap<>();//是否选中 
	private Button contacts_confirm;
	
	/**
	 * Maps a row of the filtered list to its index in the full list; an empty map tells the
	 * adapter that rows already are full-list indices.
	 */
	private Map<Integer, Integer> count_map;// 中间传值map 
	/**
	 * Full-list indices of checked people, as decimal strings, in the order they were checked.
	 */
	private List<String> checked_list;// 用于存储选中人员在列表中的位置
	private List<AssignContactsCommonInfo> cci_temp_list = new ArrayList<>();	// 用来临时存放搜索后的数据
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.activity_contacts_group);
		
		// initXml must run first: the success callback set up in initTask calls
		// notifyDataSetChanged on contactsPickAdapter, which initXml creates.
		initXml();
		initTask();
	}

	/**
	 * 初始化网络请求
	 */
	private void initTask() {
		assignmentUserTask = new AssignmentUserTask(getApplicationContext());
		assignmentUserTask.setListeners(new BaseSuccess(getApplicationContext()) {
			@Override
			public void onResponse(String response) {
				
				ContactsResult contactsResult = GsonUtil.getObject(response, ContactsResult.class);
				// Only code "10000" counts as success; a null parse result or any other code shows
				// a toast and leaves the list unchanged.
				if(contactsResult!=null && contactsResult.code.equals("10000")){
					// Appends rather than replaces; the unfiltered adapter reads this same list
					// object, so a plain refresh shows the new rows.
					App.assignContactsPersonList.addAll(contactsResult.getData());
					contactsPickAdapter.notifyDataSetChanged();
				} else{
					T.showS(ContactsGroupActivity.this.getApplicationContext(), "数据获取失败");
				}
			}
		}, new BaseError(getApplicationContext()){
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						T.showS(ContactsGroupActivity.this.getApplicationContext(), "服务器异常");
					}
				});
		// The request URL is only set when the shared list is empty, so people loaded earlier are
		// reused.
		if(App.assignContactsPersonList.size() == 0){
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getLoginUserId());
			assignmentUserTask.setUrl(ForFl.getPUTUrl(map, "http://app.example:8080/FreeApp/service/v1/assignment/getAssignmentUsers"));
		}
	}
	
	/**
	 * 绑定组件
	 */
	@SuppressLint("UseSparseArrays") private void initXml() {
		checked_person_text = (EditText) findViewById(R.id.checked_person_text);
		contacts_confirm = (Button) findViewById(R.id.contacts_confirm);
		contacts_confirm.setOnClickListener(this);
		
		contacts_group_search_edit = (EditText) findViewById(R.id.contacts_group_search_edit);
		contacts_group_search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than the changed span, so every keystroke filters
				// again from the full list.
				searchingGroup(String.valueOf(contacts_group_search_edit.getText()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		contacts_group_list = (ListView) findViewById(R.id.contacts_group_list);
		count_map = new HashMap<>();
		checked_list = new ArrayList<>();
		
		contactsPickAdapter = new ContactsPickAdapter(ContactsGroupActivity.this, App.assignContactsPersonList,count_map);
		contacts_group_list.setAdapter(contactsPickAdapter);
	}

	/**
	 * 按输入内容筛选联系人
	 * @param query 搜索内容
	 */
	protected void searchingGroup(String query) {
		// Whitespace-only input counts as empty, but matching below uses the untrimmed query, so a
		// leading space must really occur in the name or number.
		if(!"".equals(query.trim())){
			cci_temp_list = new ArrayList<>();
			count_map = new HashMap<>();
			int index = 0;
			for(int i = 0; i < App.assignContactsPersonList.size(); i++){
				AssignContactsCommonInfo cci = App.assignContactsPersonList.get(i);
				// Substring match on name or phone number. Example: full list [Li(0), Wang(1), Li
				// Na(2)] and query "Li" give cci_temp_list [Li, Li Na] and count_map {0→0, 1→2}.
				if(cci.getName().contains(query)||
						cci.getPhoneNum().contains(query)){
					cci_temp_list.add(cci);
					count_map.put(index, i);
					index++;
				}
			}
			// A new adapter is set rather than the old one refreshed, because each adapter holds
			// its own list and map references.
			contactsPickAdapter = new ContactsPickAdapter(ContactsGroupActivity.this, cci_temp_list,count_map);
			contacts_group_list.setAdapter(contactsPickAdapter);
		} else {
			// Clearing count_map in place empties the map the new adapter receives, switching it
			// back to treating positions as full-list indices.
			cci_temp_list.clear();
			count_map.clear();
			contactsPickAdapter = new ContactsPickAdapter(ContactsGroupActivity.this, App.assignContactsPersonList,count_map);
			contacts_group_list.setAdapter(contactsPickAdapter);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.contacts_confirm:
			StringBuffer sb_id = new StringBuffer();
			StringBuffer sb_name = new StringBuffer();
			String id;
			String name;
			for(int i = 0; i < checked_list.size(); i++){
				// Each entry of checked_list is a full-list index, so the lookup goes to
				// App.assignContactsPersonList, not to the filtered list.
				id = App.assignContactsPersonList.get(Integer.parseInt(checked_list.get(i))).getId();
				name = App.assignContactsPersonList.get(Integer.parseInt(checked_list.get(i))).getName();
				sb_id = sb_id.append(","+id);
				sb_name = sb_name.append(","+name);
			}
			// Every value was prefixed with a comma, so the first character is dropped. Example:
			// checked_list ["2","0"] gives ",id2,id0", then "id2,id0"; no selection gives an empty
			// string.
			String checked_id_list=sb_id.toString().length()==0?sb_id.toString():sb_id.toString().substring(1);
			String checked_name_list =sb_name.toString().length()==0?sb_name.toString():sb_name.toString().substring(1);
			
			// The results are added to the Intent that started this activity and handed back with
			// RESULT_OK.
			Intent intent = getIntent();
			intent.putExtra("checkedId", checked_id_list);
			intent.putExtra("checkedName", checked_name_list);
			setResult(RESULT_OK, intent);
			
			finish();
			break;
		default:
		}
		
	}
	
	/**
	 * @Description 自定义联系人适配器
	 */
	private class ContactsPickAdapter extends BaseAdapter{
		
		private Context context;
		private List<AssignContactsCommonInfo> list;
		private Map<Integer, Integer> count;
	

		/**
		 * list holds the rows shown; count maps a row to its full-list index and is empty when
		 * list is the full list.
		 */
		public ContactsPickAdapter(Context context,List<AssignContactsCommonInfo> list,Map<Integer, Integer> count) {
			this.context = context;
			this.list = list;
			this.count = count;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view without a ViewHolder tag is inflated fresh; otherwise the cached child views
			// are reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pick_contacts_group_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AssignContactsCommonInfo cci = (AssignContactsCommonInfo) getItem(position);
			holder.pick_contacts_group_name.setText(cci.getName());
			holder.pick_contacts_group_phonenum.setText(cci.getPhoneNum());
			CheckBox checkBox = holder.checkBox;
			// The listener is replaced before setChecked below, so a recycled checkbox whose state
			// changes during binding reports this row's position, not the one it showed before.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// With an empty count map the position is already a full-list index;
						// otherwise it is translated, so a check made while filtered survives
						// clearing the search.
						if(count.size()==0){//标记作用(避免搜索人员后id错误：checked_list中添加数据又变成0)
							state.put(position, isChecked);
							checked_list.add(String.valueOf(position));//将该位置位置的id添加到数组中以便传给下一个页面
						}else{//标记作用(避免搜索人员后id错误：checked_list中添加数据又变成搜索后得到的position)
							int choose = count.get(position);
							state.put(choose, isChecked);
							checked_list.add(String.valueOf(choose));//将该位置位置的id添加到数组中以便传给下一个页面
						}
					} else {
						if(count.size()==0){
							state.remove(position);
							// List.remove(Object) drops only the first equal string.
							checked_list.remove(String.valueOf(position));//将该位置位置的id从初始数组中移除
						}else{
							int choose = count.get(position);
							state.remove(choose);
							checked_list.remove(String.valueOf(choose));//将该位置位置的id从初始数组中移除
						}
					}
					StringBuffer buffer = new StringBuffer();
					//去除数组中重复的元素
					Iterator<String> it;
					// A row can be recorded twice when setChecked during binding fires this
					// listener again; tempList remembers strings already seen, so the first
					// occurrence and thus the check order are kept.
					List<String> tempList = new ArrayList<>();
					it= checked_list.iterator();
					String cell;
					while(it.hasNext()){
						cell = it.next();
						if(tempList.contains(cell)){
							it.remove();
						}else{
							tempList.add(cell);
						}
					}
					//拼接
					for(int i = 0;i < checked_list.size();i++){
						// Stops when the shared list is empty, since every stored index points
						// into it.
						if(App.assignContactsPersonList == null||App.assignContactsPersonList.size() ==0){
							break;
						}
						String checkedName = App.assignContactsPersonList.get(Integer.parseInt(checked_list.get(i))).getName();
						buffer = buffer.append("，"+checkedName);
					}
					// Names are joined with a full-width comma whose leading copy is cut off; no
					// selection clears the field.
					checked_person_text.setText(buffer.length()!=0?buffer.substring(1):"");
				}
			});
			if(count.size()==0){
				// Restores the check from state by full-list index, so checks persist across
				// searches and recycling.
				checkBox.setChecked(state.get(position)!=null?true:false);
			}else{
				int index = count.get(position);
				checkBox.setChecked(state.get(index)!=null?true:false);
			}
			
			return convertView;
		}

		class ViewHolder {
			TextView pick_contacts_group_name, pick_contacts_group_phonenum;
			CheckBox checkBox;

			public ViewHolder(View view) {
				pick_contacts_group_name = (TextView) view.findViewById(R.id.pick_contacts_group_name);
				pick_contacts_group_phonenum = (TextView) view.findViewById(R.id.pick_contacts_group_phonenum);
				checkBox = (CheckBox) view.findViewById(R.id.pick_contacts_group_check);
			}
		}

	}

}
