/*
 * Lets the user pick contacts from a department tree, either to add to a chat group or, when an
 * assign type is passed in, to return the chosen names and ids to the caller. onCreate reads the
 * intent, initData wires two ContactsTask listeners, and setXml either reuses the tree cached in
 * App or starts the department request, whose reply may trigger the contacts request. The contacts
 * reply is turned into contactsAllMap, a map from parent id to child rows, with friends added as
 * an extra branch. Clicks walk down that map, with a path kept in map, while every check or
 * select-all writes into tempMembers. check then builds the activity result from tempMembers.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.ContactsTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsCommonInfo;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsResult;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选人界面
 */
public class GroupInContactsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set when the intent carries no groupId.
	 */
	protected boolean isCreatingNewGroup;
	private ListView listView;
	private GroupInContactsAdapter groupInAdapter;
	private Button contacts_all_choose;
	private EditText contacts_search_edit;
	private TextView contacts_search_hint;
	private boolean isSignleChecked;
	/**
	 * Ids already in the group; their rows are drawn with the gray checkbox and forced checked,
	 * and getToBeAddMembers leaves them out.
	 */
	private List<String> exitingMembers;
	/**
	 * Current selection keyed by row id, filled by checkbox changes and select-all, and read by
	 * both result builders.
	 */
	private Map<String, ContactsCommonInfo> tempMembers;
	private String assignType;// 指派类型,为空时表示不是指派
	private ContactsTask getMyDepartmentTask;
	private ProgressDialog pd;
	private ContactsTask getContactsTask;
	private boolean progressShow=false;//dialog是否展示
	private boolean isAllChoose=false;//是否全选了
	private boolean isCancel=false;//是否点击了取消全选
	private List<ContactsCommonInfo> nowAllList=new ArrayList<ContactsCommonInfo>();
	private List<ContactsCommonInfo> cc_temp_list=new ArrayList<ContactsCommonInfo>();
	private Map<String,List<ContactsCommonInfo>> contactsAllMap=new HashMap<String, List<ContactsCommonInfo>>();//所有人员
	private List<ContactsCommonInfo> personList=new ArrayList<ContactsCommonInfo>();//所有人员list
	private List<ContactsCommonInfo> deptList=new ArrayList<ContactsCommonInfo>();//所有部门
	private Map<String,String> contactsPersonMap=new HashMap<String,String>();//人员搜索映射
	/**
	 * Drill-down path: key 0 is the root id, and key n is the department opened at depth n, so key
	 * clickCount is the list on screen.
	 */
	private Map<Integer,String> map=new HashMap<Integer,String>();//记录所点击的部门
	/**
	 * Per-department label state of the select-all button, keyed by checkAllChooseKey; true means
	 * the button shows cancel.
	 */
	private Map<String,Boolean> checkAllChoose=new HashMap<String,Boolean>();//记录全选与取消
	private String mainDeptId="00";//所有人员最开始的部门id
	private String FriendTitleId="friendtitle";//好友label
	private int clickCount=0;//点击部门的次数
	private LinearLayout goback;//返回上一部门
	private String checkAllChooseKey;//记录全选与取消的当前部门id
	private Map<String,List<String>> privateDepartIdMap=new HashMap<String, List<String>>();//隐私部门
	private Map<String,List<String>> partpublicDepartIdMap=new HashMap<String, List<String>>();//可见部门
	private String loggingDeptId;//登录者的部门id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		setContentView(R.layout.activity_group_in_contacts);
		// A missing groupId means a new group, so exitingMembers stays null and is replaced by an
		// empty list just below.
		String groupId = getIntent().getStringExtra("groupId");
		assignType = getIntent().getStringExtra("assignType");
		if (groupId == null) { // 创建群
			isCreatingNewGroup = true;
		} else {
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			exitingMembers = group.getMembers();
		}
		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}
		tempMembers = new HashMap<String, ContactsCommonInfo>();
		pd = new ProgressDialog(GroupInContactsActivity.this);
		// Seeds the path so that going back to depth 0 shows the root list.
		map.put(0, mainDeptId);
		initData();
		setXml();
	}
	private void initData() {

		// 获取当前用户的部门信息
		getMyDepartmentTask = new ContactsTask(getApplicationContext());
		getMyDepartmentTask.setListeners(new BaseSuccess(getApplicationContext()) {
			@Override
			public void onResponse(String response) {
				pd.dismiss();
				ContactsResult result = GsonUtil.getObject(response,
						ContactsResult.class);
				if (result != null) {
					List<ContactsCommonInfo> mydeptList = result.getData();
					// The first returned department is taken as the logged-in user's department.
					if (mydeptList.size() > 0) {
						loggingDeptId=mydeptList.get(0).getId();
						App.loggingDeptId=loggingDeptId;
						if(loggingDeptId!=null){
							
							// With a cached tree only the current list is switched, no adapter is
							// rebuilt; otherwise the full contacts request is made.
							if(App.contactsAllMap != null && App.contactsAllMap.size() > 0){
								nowAllList=App.contactsAllMap.get(loggingDeptId);
							}else{
								getContacts();
							}
						}
					}
				}
			}

		}, new BaseError(getApplicationContext()) {
					@Override
					public void onErrorResponse(VolleyError error) {
						pd.dismiss();
						error.printStackTrace();
						T.showS(getApplicationContext(), "服务器异常,请联系管理员！");
					}
		});

		getContactsTask = new ContactsTask(getApplicationContext());
		getContactsTask.setListeners(new BaseSuccess(getApplicationContext()) {
			@Override
			public void onResponse(String response) {
				ContactsResult result = GsonUtil.getObject(response, ContactsResult.class);
				//处理数据
				if(contactsAllMap.size()<=0){
					resultToMap(result);
				}
				// From here App and this activity share one map object, which setFriend relies on
				// when it checks App's map and writes the local one.
				App.contactsAllMap=contactsAllMap;
				App.contactsPersonList=personList;
				setFriend();//添加好友
				// The screen always opens at the root list, keyed by mainDeptId.
				nowAllList=App.contactsAllMap.get(mainDeptId);
				groupInAdapter = new GroupInContactsAdapter(getApplicationContext(),nowAllList);
				listView.setAdapter(groupInAdapter);
				pd.dismiss();
			}

		}, new BaseError(getApplicationContext()) {
			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				error.printStackTrace();
				T.showS(getApplicationContext(), "服务器异常,请联系管理员！");
			}
		});

	}
	
	/**
	 * 添加好友
	 */
	protected void setFriend() {
		// Runs once per shared map: the friend key acts as a marker, so a later call with the same
		// map adds no second header. Requires the root list to exist, since the header is inserted
		// at its head.
		if(App.contactsAllMap.get(FriendTitleId)==null){
			List<ContactsCommonInfo> alluserList=new ArrayList<ContactsCommonInfo>();
			ContactsCommonInfo cci_friend=new ContactsCommonInfo();
			cci_friend.setName("好友");
			cci_friend.setUsername("好友");
			cci_friend.setName("好友");
			cci_friend.setUserid(FriendTitleId);
			cci_friend.setId(FriendTitleId);
			// The header has no depart value, so the adapter and click handler treat it as a
			// department and clicking it opens the friend list stored under FriendTitleId.
			contactsAllMap.get(mainDeptId).add(0, cci_friend);
			for(User user:App.getContactList().values()){
				// Each match clears the bit with AND, so i stays 1 only when the username is none
				// of the four special entries.
				int i=1;
				i&=user.getUsername().equals("item_new_friends")?0:1;
				i&=user.getUsername().equals("item_groups")?0:1;
				i&=user.getUsername().equals("item_chatroom")?0:1;
				i&=user.getUsername().equals("item_robots")?0:1;
				if(i!=0){
					ContactsCommonInfo cci=new ContactsCommonInfo();
					cci.setId(user.getUserid());
					cci.setName(user.getUsername());
					cci.setNickname(user.getNick());
					cci.setHeadurl(cci.getHeadurl());
					cci.setUsername(user.getUsername());
					// Giving friends a depart value makes them selectable person rows.
					cci.setDepart(FriendTitleId);
					alluserList.add(cci);
				}
			}
			contactsAllMap.put(FriendTitleId, alluserList);
		}
	}

	/**
	 * 返回结果到map
	 * @param result
	 */
	protected void resultToMap(ContactsResult result) {
		// Both id lists are recreated on every call, so types from a previous result don't carry
		// over.
		privateDepartIdMap.put("private", new ArrayList<String>());//私人
		partpublicDepartIdMap.put("partpublic", new ArrayList<String>());//公共
		if(result!=null){
			if(result.getDeptData()!=null){
				deptList=result.getDeptData();
				for(ContactsCommonInfo info:deptList){
					// Private departments are skipped, so they never appear under their parent.
					if("private".equals(info.getType())){
						privateDepartIdMap.get("private").add(info.getId());
						continue;
					}
					// Part-public departments are recorded and then still listed like normal ones.
					if("partpublic".equals(info.getType())){
						partpublicDepartIdMap.get("partpublic").add(info.getId());
					}
					// Departments are grouped under their parent id, creating the child list on
					// first use.
					if(contactsAllMap.get(info.getParentId())!=null){
						contactsAllMap.get(info.getParentId()).add(info);
					}else{
						List<ContactsCommonInfo> list=new ArrayList<ContactsCommonInfo>();
						list.add(info);
						contactsAllMap.put(info.getParentId(), list);
					}
				}
			}
			if(result.getPersonData()!=null){
				personList=result.getPersonData();
				contactsPersonMap.clear();
				for(ContactsCommonInfo info:personList){
					String departId=info.getDepart();
					// People whose own department is private are dropped from the tree and from
					// the search map; only the direct department is checked, not its ancestors.
					if(privateDepartIdMap.get("private").contains(departId)){
						continue;
					}
					// contactsPersonMap holds only visible people, and searching uses it as the
					// filter on the full person list.
					contactsPersonMap.put(info.getId(), info.getName());
					if(partpublicDepartIdMap.get("partpublic").contains(departId)){
						info.setType("partpublic");
					}
					if(contactsAllMap.get(departId)!=null){
						contactsAllMap.get(departId).add(info);
					}else{
						List<ContactsCommonInfo> list=new ArrayList<ContactsCommonInfo>();
						list.add(info);
						contactsAllMap.put(departId, list);
					}
				}
				App.contactsPersonMap=contactsPersonMap;
			}
		}
	}

	private void getContacts() {
		showProgress();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", App.userId);
		// The first 10 digits of the millisecond clock give the time in seconds, e.g.
		// 1712345678901 becomes "1712345678".
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		map.put("timestamp", time);
		// The token goes only into the signed map, in insertion order userId, timestamp, token;
		// the sent parameters carry the sign instead.
		Map<String, String> mapSign = new LinkedHashMap<String, String>();
		mapSign.put("userId", App.userId);
		mapSign.put("timestamp", time);
		mapSign.put("token", App.getToken());
		map.put("sign", SignUtils.getSign(mapSign, "http://app.contacts.example:8080/FreeApp/service/v1/addressbook/books"));
		getContactsTask.setUrl(ForFl.getPUTUrl(map, "http://app.contacts.example:8080/FreeApp/service/v1/addressbook/books"));
	}
	
	private void showProgress() {
		progressShow = true;
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		// Back-cancel only resets progressShow; the request itself is left to finish.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("正在获取列表,请稍后...");
		pd.show();
	}

	/**
	 * 设置组件属性
	 */
	private void setXml(){
		listView = (ListView) findViewById(R.id.group_in_list);
		contacts_all_choose = (Button) findViewById(R.id.contacts_all_choose);
		goback = (LinearLayout) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		contacts_all_choose.setOnClickListener(this);
		// An empty cache starts with the department lookup; a cached tree is shown at once, with
		// the friend branch added if it is missing.
		if(App.contactsAllMap==null||App.contactsAllMap.size()==0){
			getMyDepartment();
		}else{
			contactsAllMap=App.contactsAllMap;
			setFriend();
			nowAllList=App.contactsAllMap.get(mainDeptId);
			groupInAdapter = new GroupInContactsAdapter(this,nowAllList);
			listView.setAdapter(groupInAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggling first makes a tap on a person row fire the adapter's checkbox listener,
				// which updates tempMembers.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				checkBox.toggle();
				// This callback reads contacts_search_edit and contacts_search_hint, which are
				// assigned below; clicks can only arrive after setXml has returned.
				if("".equals(String.valueOf(contacts_search_edit.getText()))){// 不在搜索时
					contacts_all_choose.setVisibility(View.VISIBLE);
					ContactsCommonInfo info=nowAllList.get(position);
					// Rows without a depart value are departments or the friend header: open them
					// one level deeper.
					if(info.getDepart()==null||"".equals(info.getDepart())){
						clickCount++;
						map.put(clickCount, info.getId());
						if(clickCount>0){
							goback.setVisibility(View.VISIBLE);
						}
						// Restores the select-all label saved for the department being entered and
						// clears the cancel flag, so rows show their own check state again.
						nowAllList=App.contactsAllMap.get(info.getId());
						checkAllChooseKey=info.getId();
						checkAllChoose();
						isCancel=false;
						if(nowAllList!=null&&nowAllList.size()>0){
							groupInAdapter = new GroupInContactsAdapter(getApplicationContext(),nowAllList);
							contacts_search_hint.setVisibility(View.GONE);
						}else{
							// An empty or unknown department gets no adapter and shows the hint
							// view instead.
							groupInAdapter=null;
							contacts_search_hint.setVisibility(View.VISIBLE);
						}
						listView.setAdapter(groupInAdapter);
					}
				}else{// 在搜索时
					contacts_all_choose.setEnabled(false);//搜索时不允许使用全选
				}
			}
		});
		contacts_search_edit = (EditText) findViewById(R.id.contacts_search_edit);
		contacts_search_hint = (TextView) findViewById(R.id.contacts_search_hint);
		contacts_search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The back button hides while text is typed and comes back when the text is
				// cleared below the root.
				if(!"".equals(String.valueOf(contacts_search_edit.getText()))){
					goback.setVisibility(View.GONE);
				}
				if("".equals(String.valueOf(contacts_search_edit.getText()))&&clickCount>0){
					goback.setVisibility(View.VISIBLE);
				}
				searching(String.valueOf(contacts_search_edit.getText()));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * 搜索
	 * @param searchText
	 */
	protected void searching(String searchText) {
		// A blank or all-space query restores the current department list; otherwise the untrimmed
		// text is matched.
		if(!"".equals(searchText.trim())){
			cc_temp_list.clear();
			contacts_all_choose.setEnabled(false);//搜索时不允许使用全选
			for (ContactsCommonInfo cc : App.contactsPersonList) {
				// People with no name or phone, or missing from contactsPersonMap (those in
				// private departments), are never matched.
				if(cc.getName()==null||cc.getPhoneNum()==null||!App.contactsPersonMap.containsKey(cc.getId())){
					continue;
				}else{
					// Plain substring match on name or phone, e.g. "Wan" matches the name "Wang".
					if(cc.getName().contains(searchText)||cc.getPhoneNum().contains(searchText)){
						cc_temp_list.add(cc);
					}
				}
			}
			if(cc_temp_list.size()!=0){
				contacts_search_hint.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				groupInAdapter = new GroupInContactsAdapter(getApplicationContext(),cc_temp_list);
				listView.setAdapter(groupInAdapter);
			}else{
				contacts_search_hint.setVisibility(View.VISIBLE);
				listView.setAdapter(null);
				listView.setVisibility(View.GONE);
			}
		}else{
			contacts_search_hint.setVisibility(View.GONE);
			contacts_all_choose.setEnabled(true);
			listView.setVisibility(View.VISIBLE);
			groupInAdapter = new GroupInContactsAdapter(getApplicationContext(),nowAllList);
			listView.setAdapter(groupInAdapter);
		}
	}

	private void getMyDepartment() {
		showProgress();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", App.userId);
		// The reply is handled by the department listener set in initData.
		getMyDepartmentTask.setUrl(ForFl.getPUTUrl(map, "http://app.contacts.example:8080/FreeApp/service/v1/user/getDepartByUserId"));
	}
	
	/**
	 * Shows one list level; departments appear as label rows, people as checkable rows.
	 */
	public class GroupInContactsAdapter extends BaseAdapter {
		private List<ContactsCommonInfo> list;
		private Context context;
		private boolean[] isCheckedArray;

		public GroupInContactsAdapter(Context context, List<ContactsCommonInfo> list) {
			this.context = context;
			this.list = list;
			// Checked flags are kept per position, and the array is sized to this list (none for
			// an empty department's null list).
			isCheckedArray = new boolean[list==null?0:list.size()];
		}

		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list==null?null:list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row's holder, or inflates the checkbox layout and tags it with a
			// new holder.
			if (convertView != null&&convertView.getTag()!=null ) {
				holder = (ViewHolder) convertView.getTag();
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.group_in_contact_checkbox, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			final String userid=list.get(position).getId();
			final ContactsCommonInfo info=(ContactsCommonInfo)getItem(position);
			if(info!=null){
				// Department rows hide the checkbox, so they can only be opened, not selected.
				if(info.getDepart()==null||"".equals(info.getDepart())){
					holder.groupin_name.setText(info.getName());
					holder.groupin_phoNum.setText(info.getPhoneNum());
					holder.groupin_checkbox.setVisibility(View.GONE);
				}else{
					// A name that is empty or exactly 11 characters long is shown as the nickname
					// instead.
					if("".equals(info.getName())||info.getName().length()==11){
						holder.groupin_name.setText(info.getNickname());
					}else{
						holder.groupin_name.setText(info.getName());
					}
					holder.groupin_phoNum.setText(info.getPhoneNum());
					holder.groupin_checkbox.setVisibility(View.VISIBLE);
				}
				// The phone line collapses when its text is empty.
				if("".equals(holder.groupin_phoNum.getText())){
					holder.groupin_phoNum.setVisibility(View.GONE);
				}else{
					holder.groupin_phoNum.setVisibility(View.VISIBLE);
				}
			}
			if (exitingMembers != null && exitingMembers.contains(userid)) {
				holder.groupin_checkbox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			} else {
				holder.groupin_checkbox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			}
			if (holder.groupin_checkbox != null) {
				// The listener is replaced before setChecked below, so a recycled checkbox reports
				// changes for this row's user and not for the row it showed before.
				holder.groupin_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							tempMembers.put(userid, info);
						} else {
							tempMembers.remove(userid);
						}
						// Rows already in the group or still in tempMembers are stored as checked
						// in the array.
						if (exitingMembers.contains(userid) || tempMembers.containsKey(userid)) {
							isChecked = true;
						}
						isCheckedArray[position] = isChecked;
						// Single-pick mode clears every other position and redraws the list.
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position) {
									isCheckedArray[i] = false;
								}
							}
							groupInAdapter.notifyDataSetChanged();
						}
					}
				});
				if (userid!=null) {
					// Setting checked here fires the listener above, so existing members also
					// enter tempMembers; getToBeAddMembers filters them out again.
					if (exitingMembers.contains(userid) || tempMembers.containsKey(userid)) {
						holder.groupin_checkbox.setChecked(true);
						isCheckedArray[position] = true;
					} else {
						// After a cancel-all, rows missing from tempMembers are shown unchecked
						// whatever their array flag says.
						if(isCancel){//点击取消时
							holder.groupin_checkbox.setChecked(false);
						}else{
							holder.groupin_checkbox.setChecked(isCheckedArray[position]);
						}
					}
					
					
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView groupin_name;
			CheckBox groupin_checkbox;
			TextView groupin_phoNum;

			public ViewHolder(View view) {
				groupin_name = (TextView) view.findViewById(R.id.name);
				groupin_phoNum = (TextView) view.findViewById(R.id.telphone);
				groupin_checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			}
		}
	}

	/**
	 * Without an assign type it returns new member ids as a string array; with one, it returns
	 * comma-joined names and ids, then closes.
	 */
	public void check(View v) {
		if (assignType == null) {
			setResult(RESULT_OK, new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
		} else {
			String user[] = getToUsername();
			Intent intent = new Intent();
			intent.putExtra("userid", user[1]);
			intent.putExtra("username", user[0]);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	/**
	 * 返回选中的用户信息
	 * @return str[0]:用户名,str[1]:用户id
	 */
	private String[] getToUsername() {
		String[] result=new String[2];
		StringBuffer sb_username=new StringBuffer();
		StringBuffer sb_userid=new StringBuffer();
		Set<String>  key=tempMembers.keySet();
		Iterator<String> it=key.iterator();
		while (it.hasNext()){
			String memberId=it.next();
			// Only person rows count; department and header rows have no depart value.
			if(tempMembers.get(memberId).getDepart()!=null&&!"".equals(tempMembers.get(memberId).getDepart())){
				sb_username.append(tempMembers.get(memberId).getName()).append(",");
				sb_userid.append(tempMembers.get(memberId).getId()).append(",");
			}
		}
		String username=sb_username.toString();
		String userid=sb_userid.toString();
		// Drops the trailing comma, e.g. "Li,Wang," becomes "Li,Wang"; order follows HashMap
		// iteration, and with nothing selected both values are empty strings.
		result[0]=username.length()>0?username.substring(0, username.length()-1):"";
		result[1]=userid.length()>0?userid.substring(0, userid.length()-1):"";
		return result;
	}

	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		Set<String>  key=tempMembers.keySet();
		Iterator<String> it=key.iterator();
		while (it.hasNext()){
			String memberId=it.next();
			// Keeps only selected people not yet in the group.
			if (!exitingMembers.contains(memberId)&&tempMembers.get(memberId).getDepart()!=null&&!"".equals(tempMembers.get(memberId).getDepart())) {
				members.add(memberId);
			}
		}
		// Caps the group at 100: e.g. 95 existing plus 6 new is 101, so a toast is shown and an
		// empty list is returned.
		if (exitingMembers.size() + members.size() > 100) {
			T.showL(getApplicationContext(), "群成员超过最大限制100人");
			members.clear();
		}
		return members;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			// The entry one below clickCount is the parent list; e.g. with path 0:root, 1:X, 2:Y,
			// going back shows X and leaves clickCount at 1.
			int index=clickCount-1;
			clickCount--;
			String gobackId=map.get(index);
			contacts_search_hint.setVisibility(View.GONE);
			isCancel=false;
			// Back at depth 0 the root list is shown and the back button is hidden.
			if(index==0){
				goback.setVisibility(View.GONE);
			}
			if(gobackId!=null){
				nowAllList=App.contactsAllMap.get(gobackId);
				//在此切换数据,判断此部门是否被点击过全选
				checkAllChooseKey=gobackId;
				groupInAdapter = new GroupInContactsAdapter(getApplicationContext(),nowAllList);
				listView.setAdapter(groupInAdapter);
			}
			checkAllChoose();
			break;
		case R.id.contacts_all_choose:
			// Only person rows are affected; the current label decides whether to add them all or
			// remove them all.
			if(nowAllList!=null){
				for(int i=0;i<nowAllList.size();i++){//循环取数据,显示在adapter中
					if(nowAllList.get(i).getDepart()!=null&&!"".equals(nowAllList.get(i).getDepart())){
						if("全选".equals(contacts_all_choose.getText())){//未全选
							tempMembers.put(nowAllList.get(i).getId(), nowAllList.get(i));
							isAllChoose=true;
						}else if("取消".equals(contacts_all_choose.getText())){//已全选
							tempMembers.remove(nowAllList.get(i).getId());
							isAllChoose=false;
							isCancel=true;
						}
					}
				}
				// No check array changes are needed: getView reads tempMembers again when the data
				// is redrawn.
				if(groupInAdapter!=null){
					groupInAdapter.notifyDataSetChanged();
				}
			}
			// If no person row was added, e.g. a list of departments only, the label stays or
			// returns to select-all.
			if(isAllChoose){
				contacts_all_choose.setText("取消");
				isAllChoose = false;
				checkAllChoose.put(checkAllChooseKey, true);
			}else{
				contacts_all_choose.setText("全选");
				checkAllChoose.put(checkAllChooseKey, false);
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Restores the label for checkAllChooseKey; a department seen for the first time shows
	 * select-all.
	 */
	private void checkAllChoose() {
		if(checkAllChoose.containsKey(checkAllChooseKey)){
			if(checkAllChoose.get(checkAllChooseKey)){
				contacts_all_choose.setText("取消");
			}else{
				contacts_all_choose.setText("全选");
			}
		}else{
			contacts_all_choose.setText("全选");
		}
	}
	
	@Override
	public void back(View view) {
		// Asks before leaving; confirming finishes without setting a result.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否确认退出？");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						finish();
						dialog.dismiss();
					}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
		});
		builder.create().show();
	}
}
