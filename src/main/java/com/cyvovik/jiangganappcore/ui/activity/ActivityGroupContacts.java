/*
 * Shows a two-tab contacts screen: a department tab rooted at the logged-in user's department and
 * an address-book tab rooted at mainDeptId, each with drill-down into sub-departments and a name
 * or phone search. Two ContactsTask requests feed it: one finds the user's department, and the
 * other loads every department and person, which resultToMap groups into lists keyed by parent
 * department id. The grouped map, the person list and the department id are stored in App statics,
 * so later tab switches reuse them without a request. nowAllList always holds the level on screen,
 * and the integer-keyed map records the department id of each drill-down level for goback.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.ContactsTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsCommonInfo;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsResult;
import com.cyvovik.jiangganappcore.ui.adapter.AdapterContacts;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityGroupContacts extends BaseActionBarActivity implements View.OnClickListener{
	
	/**
	 * Assigned before super.onCreate and used as the Context for tasks, adapters, dialogs and
	 * intents throughout the screen.
	 */
	public static ActivityGroupContacts instance;
	
	
    /**分组布局*/
    private RelativeLayout department_layout,contacts_layout;
    private ImageView mSelectImg;//选中的放大底图
    public static int screenWidth,screenHeight;
    /**
     * Half the display width, so one tab's width; it sizes the indicator image and is the offset
     * the indicator jumps to for the second tab.
     */
    private int indicatorWidth;//指示条宽
    
    //主布局
    private ListView contacts_list;
    private EditText contacts_search_edit;
    private RelativeLayout contacts_search_layout;
    private TextView contacts_search_hint;
    private LinearLayout goback;
    private AdapterContacts adapterContacts;
    private AdapterContacts adapterDepartment;
    /**
     * Filled by searching; while the search box holds text, list positions index this list rather
     * than nowAllList.
     */
    private List<ContactsCommonInfo> cc_temp_list = new ArrayList<ContactsCommonInfo>();//搜索结果
    private ProgressDialog pd;
    private ContactsTask getContactsTask,getMyDepartmentTask;
    private boolean progressShow = false;
    
    /**主部门ID */
    private String mainDeptId = "00";
    /**储存所有部门和成员的Map */
    private Map<String, List<ContactsCommonInfo>> contactsAllMap = new HashMap<String, List<ContactsCommonInfo>>();
    /**储存人员Name和成员Id的Map */
    private Map<String, String> contactsPersonMap = new HashMap<String, String>();
    /**储存人员的List */
    private List<ContactsCommonInfo> personList = new ArrayList<ContactsCommonInfo>();
    /**储存部门的List */
    private List<ContactsCommonInfo> deptList = new ArrayList<ContactsCommonInfo>();
    /**部门及人员总列表-初始化先读参数 */
    private List<ContactsCommonInfo> nowAllList = new ArrayList<ContactsCommonInfo>();
    
    /**记录点击次数 */
    int clickCount = 0;
    /**记载本人部门Id */
    private String loggingDeptId;
    
    /**
     * 0 is the department tab and 1 is the address-book tab; the getContacts callback reads it to
     * pick which root to show.
     */
    private int tabPage = 0;
    /**管理后退所需map */
    private Map<Integer, String> map = new HashMap<Integer, String>();
    /**记录私有部门Id */
	private Map<String,List<String>> privateDepartIdMap = new HashMap<String,List<String>>();
	/**记录部分公开部门Id */
	private Map<String,List<String>> partpublicDepartIdMap = new HashMap<String,List<String>>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_fragment);
        hideActionBar();
        
        initView();
        initData();
        // Level 0 for goback; on the department tab, goback uses App.loggingDeptId for level 0
        // instead of this entry.
        map.put(0, mainDeptId);
        // Created before setAdapter because setAdapter can start a request, and showProgress needs
        // pd.
        pd = new ProgressDialog(instance);
        setAdapter(tabPage);
    }
    
    /**
     * getMyDepartment and getContacts call setUrl on these two tasks, and their responses arrive
     * in the listeners set here.
     */
    private void initData(){
    	getMyDepartmentTask = new ContactsTask(instance);
    	getMyDepartmentTask.setListeners(new BaseSuccess(instance){
			@Override
			public void onResponse(String response) {
				pd.dismiss();
				// The first entry of the returned data is taken as the user's own department; if
				// the list is empty, nothing is shown and no further request is made.
				ContactsResult result = GsonUtil.getObject(response, ContactsResult.class);
				if (result != null) {
					List<ContactsCommonInfo> mydeptList = result.getData();
					if (mydeptList.size() > 0) {
						loggingDeptId = mydeptList.get(0).getId();
						App.loggingDeptId = loggingDeptId;
						if (loggingDeptId != null) {
							// If the contact book is already cached, the user's department is
							// shown straight away; otherwise the full book is fetched, which shows
							// the progress dialog again.
							if (App.contactsAllMap != null && App.contactsAllMap.size() > 0){
								nowAllList = App.contactsAllMap.get(loggingDeptId);
								if (nowAllList != null){
									adapterDepartment = new AdapterContacts(instance, nowAllList);	
									contacts_list.setAdapter(adapterDepartment);
								}
							} else {
								getContacts();
							}
						}
					}
				}
			}
		},new BaseError(instance){
			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				error.printStackTrace();
				T.showS(instance, "服务器异常,请联系管理员！");
			}
		});
    	getContactsTask = new ContactsTask(instance);
    	getContactsTask.setListeners(new BaseSuccess(instance){
			@Override
			public void onResponse(String response) {
				ContactsResult result = GsonUtil.getObject(response, ContactsResult.class);
				// The response is grouped only when the map is still empty; a non-empty map is
				// republished as it is and this response is not used.
				if (contactsAllMap.size() <= 0){
					resultToMap(result);
				}
				App.contactsAllMap = contactsAllMap;
				App.contactsPersonList = personList;
				//优先使用全局变量里面得部门Id
				if (App.loggingDeptId != null) {
					loggingDeptId = App.loggingDeptId;
				}
				pd.dismiss();
				// The root list depends on the tab active when the response arrives; a department
				// with no entries gives a null adapter, which empties the list.
				if (tabPage == 1){
					nowAllList = contactsAllMap.get(mainDeptId);
				} else if (tabPage == 0){
					nowAllList = contactsAllMap.get(loggingDeptId);
				}
				if (nowAllList != null){
					adapterContacts = new AdapterContacts(instance, nowAllList);	
				} else {
					adapterContacts = null;
				}
				contacts_list.setAdapter(adapterContacts);
			}
		},new BaseError(instance){
			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				error.printStackTrace();
				T.showS(instance, "服务器异常,请联系管理员！");
			}
		});
    }
    
    /**遍历将部门和人员放入相应部门Key中以形成Map*/
    public void resultToMap(ContactsResult result){
    	// The private and partpublic id lists are rebuilt on every call. All departments are
    	// processed before any person, so every private id is known by the time people are
    	// filtered, and each department's list holds its sub-departments ahead of its people. For
    	// example, a private department D1 under "00" is recorded but never listed, and anyone
    	// whose depart is D1 is kept out of both contactsAllMap and contactsPersonMap.
    	privateDepartIdMap.put("private", new ArrayList<String>());
    	partpublicDepartIdMap.put("partpublic", new ArrayList<String>());
		if (result != null){
			deptList = result.getDeptData();
			if (deptList != null){
				for (ContactsCommonInfo cc:deptList){
					String parentId = cc.getParentId();
					
					if ("private".equals(cc.getType())){//寻找私有部门Id
						privateDepartIdMap.get("private").add(cc.getId());//添加私有部门id
					} else {
						if ("partpublic".equals(cc.getType())){//寻找部分公开部门Id
							partpublicDepartIdMap.get("partpublic").add(cc.getId());//添加部分公开部门id
						}
						if (contactsAllMap.get(parentId) != null) {
							contactsAllMap.get(parentId).add(cc);
						} else {
							List<ContactsCommonInfo> list = new ArrayList<ContactsCommonInfo>();
							list.add(cc);
							contactsAllMap.put(parentId, list);
						}
					}
				}
			}
			
			// personList keeps everyone, including people in private departments; only
			// contactsAllMap and contactsPersonMap exclude them.
			personList = result.getPersonData();
			if (personList != null){
				contactsPersonMap.clear();
				for (ContactsCommonInfo cc:personList){
					String departId = cc.getDepart();
					
					if (!privateDepartIdMap.get("private").contains(departId)){//先判断此人的部门是否在私有部门Id的list里面
						contactsPersonMap.put(cc.getId(), cc.getName());
						if (partpublicDepartIdMap.get("partpublic").contains(departId)){//再判断此人的部分是否在部分公开部门Id的list里面
							// Marks the person object itself, so the partpublic tag travels with
							// it into the adapter and the detail screen.
							cc.setType("partpublic");//若在则为此人打上"部分公开"标签
						}
						if (contactsAllMap.get(departId) !=null){//如果此部门列表不为空
							contactsAllMap.get(departId).add(cc);//添加进此部门列表
						}else {//如果此部门列表为空
							List<ContactsCommonInfo> list = new ArrayList<ContactsCommonInfo>();//新建列表，添加人员
							list.add(cc);
							contactsAllMap.put(departId, list);//并把列表加入到Map中
						}
					}
				}
				App.contactsPersonMap = contactsPersonMap;//赋值到全局
			}
		}
	}
    
    private void initView(){
        //获取屏幕长宽 计算指示器宽度
        screenWidth = instance.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = instance.getWindowManager().getDefaultDisplay().getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide display gives 540.
        indicatorWidth = dm.widthPixels / 2;

        //布局
        department_layout = (RelativeLayout) findViewById(R.id.department_layout);
        contacts_layout = (RelativeLayout) findViewById(R.id.contacts_layout);
        //顶上的放大底图
        mSelectImg = (ImageView) findViewById(R.id.switch_img);
        goback = (LinearLayout) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        //搜索栏相关
        contacts_search_layout = (RelativeLayout) findViewById(R.id.contacts_search_layout);
        contacts_search_edit = (EditText) findViewById(R.id.contacts_search_edit);
        contacts_search_hint = (TextView) findViewById(R.id.contacts_search_hint);
        contacts_search_edit.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The back button is hidden while a search is active and shown again when the box
				// is cleared, but only if the user had drilled below the root.
				if (!"".equals(String.valueOf(contacts_search_edit.getText()))){
					goback.setVisibility(View.GONE);
				}
				if ("".equals(String.valueOf(contacts_search_edit.getText()))){
					if (clickCount > 0){
						goback.setVisibility(View.VISIBLE);
					}
				}
				searching(String.valueOf(contacts_search_edit.getText()));
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
        });
        
        //主列表
        contacts_list = (ListView) findViewById(R.id.contacts_list);
        contacts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean myself = false,friend =false;
				// With no search text, positions refer to nowAllList. An entry with no depart
				// value is treated as a department and drilled into: from the root, clicking A
				// makes clickCount 1 and map[1] = A. Any other entry is a person and opens the
				// detail screen.
				if("".equals(String.valueOf(contacts_search_edit.getText()))){
					ContactsCommonInfo info = nowAllList.get(position);
					if (info.getDepart() == null || "".equals(info.getDepart())){
						clickCount ++;
						map.put(clickCount, info.getId());
						if (clickCount > 0){
							goback.setVisibility(View.VISIBLE);
						}
						nowAllList = contactsAllMap.get(info.getId());
						if (nowAllList != null && nowAllList.size() != 0){
							contacts_search_hint.setVisibility(View.GONE);
							adapterContacts = new AdapterContacts(instance, nowAllList);
						} else {
							adapterContacts = null;
							// A department with no entries shows the hint view and leaves the list
							// empty.
							contacts_search_hint.setVisibility(View.VISIBLE);
						}
						contacts_list.setAdapter(adapterContacts);
					} else {
						
						// The user's own id sets both flags; otherwise friend is set when App's
						// contact list has the person's name or id as a key.
						if (info.getId().equals(App.getLoginUserId())){
							myself = true;
							friend = true;
						}else if(App.getInstance().getContactList().containsKey(info.getName().toString())){
							friend = true;
						}else if(App.getInstance().getContactList().containsKey(info.getId())){
							friend = true;
						}
						
						Intent intent = new Intent(instance, ActivityContactsUserDetail.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("contactsPerson", info);
						bundle.putBoolean("myself", myself);
						bundle.putBoolean("friend", friend);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					// While searching, positions refer to cc_temp_list, which holds only people,
					// so a click always opens the detail screen.
					ContactsCommonInfo cc = cc_temp_list.get(position);
					if (cc.getId().equals(App.getLoginUserId())){
						myself = true;
						friend = true;
					}else if(App.getInstance().getContactList().containsKey(cc.getName().toString())){
						friend = true;
					}else if(App.getInstance().getContactList().containsKey(cc.getId())){
						friend = true;
					}
					Intent intent = new Intent(instance, ActivityContactsUserDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("contactsPerson", cc);
					bundle.putBoolean("friend", friend);
					bundle.putBoolean("myself", myself);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
        
        ViewGroup.LayoutParams cursor_Params = mSelectImg.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        mSelectImg.setLayoutParams(cursor_Params);
        department_layout.setOnClickListener(this);
        contacts_layout.setOnClickListener(this);
    }
    
    /** 根据输入内容筛选人员 */
	protected void searching(String searchText) {
		// Whitespace-only input counts as empty, but matching uses the untrimmed text. Entries
		// with no name or phone, or left out of contactsPersonMap as private, are skipped, and a
		// match is a substring of either one.
		if (!"".equals(searchText.trim())){
			//有输入则列表变成搜索结果列表
			cc_temp_list.clear();
			for(ContactsCommonInfo cc:personList){
				if (cc.getName() == null || cc.getPhoneNum() == null || !App.contactsPersonMap.containsKey(cc.getId())){
					continue;
				}
				if(cc.getName().contains(searchText)||cc.getPhoneNum().contains(searchText)){
						cc_temp_list.add(cc);
			        }
			}
			
			if (cc_temp_list.size() == 0) {
				contacts_search_hint.setVisibility(View.VISIBLE);
				contacts_list.setAdapter(null);
				contacts_list.setVisibility(View.GONE);
			} else {
				//结果不为空则刷新列表
				contacts_search_hint.setVisibility(View.GONE);
				contacts_list.setVisibility(View.VISIBLE);
				adapterContacts = new AdapterContacts(instance,
						cc_temp_list);
				contacts_list.setAdapter(adapterContacts);
			}
		} else {
			contacts_search_hint.setVisibility(View.GONE);
			contacts_list.setVisibility(View.VISIBLE);
			adapterContacts = new AdapterContacts(instance, nowAllList);
			contacts_list.setAdapter(adapterContacts);
		}
	}
    
    private void setAdapter(int page){
    	// Both tabs restart at the root with clickCount 0. Only the address-book tab shows the
    	// search bar.
    	if (page == 0){
    		clickCount = 0;
    		contacts_list.setVisibility(View.VISIBLE);
    		contacts_search_layout.setVisibility(View.GONE);
    		goback.setVisibility(View.GONE);
    		
    		contacts_list.setAdapter(null);
    		// With no known department, the department is fetched first; its callback then uses
    		// the cache or calls getContacts.
    		if (App.loggingDeptId == null || "".equals(App.loggingDeptId)) {
				getMyDepartment();
			} else {
    			if (App.contactsAllMap.size() == 0){
    				getContacts();
    			} else {
    				// Shares App's map object, so clearing App.contactsAllMap in refresh also
    				// empties this screen's map.
    				contactsAllMap = App.contactsAllMap;
    				nowAllList = App.contactsAllMap.get(App.loggingDeptId);
    				if (nowAllList != null){
    					adapterContacts = new AdapterContacts(instance, nowAllList);	
    				} else {
    					adapterContacts = null;
    				}
    				contacts_list.setAdapter(adapterContacts);
    			}
			}
    	} else if (page == 1){
    		clickCount = 0;
    		goback.setVisibility(View.GONE);
    		map.put(0, mainDeptId);
    		contacts_list.setVisibility(View.VISIBLE);
    		contacts_search_layout.setVisibility(View.VISIBLE);
    		if (App.contactsAllMap.size() == 0){
    			getContacts();
    		} else {
    			// personList is taken from the cache here because searching reads it and is only
    			// reachable on this tab.
    			contactsAllMap = App.contactsAllMap;
        		personList = App.contactsPersonList;
        		nowAllList = contactsAllMap.get(mainDeptId);
        		adapterContacts = new AdapterContacts(instance, nowAllList);	
        		contacts_list.setAdapter(adapterContacts);
    		}
    	}
    }
    
    /**获取本人所在部门*/
    private void getMyDepartment(){
    	showProgress();
    	Map<String, String> map = new LinkedHashMap<String, String>();
		// The department lookup sends only the user id, with no timestamp or signature.
		map.put("userId", App.userId);
		getMyDepartmentTask.setUrl(ForFl.getPUTUrl(map, "http://app.example:8080/FreeApp/service/v1/user/getDepartByUserId"));
    }
    
    private void getContacts(){
    	showProgress();
    	Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", App.userId);
		// Keeps the first 10 of the 13 millisecond digits, which gives whole seconds since the
		// epoch.
		String time = String.valueOf(System.currentTimeMillis()).substring(0,10);
		map.put("timestamp", time);
		
		// The signature covers userId, timestamp and the token, but the token is not sent in the
		// query itself. LinkedHashMap keeps both maps in the order the keys are put.
		Map<String, String> mapSign = new LinkedHashMap<String, String>();
		mapSign.put("userId", App.userId);
		mapSign.put("timestamp",time);
		mapSign.put("token", App.getToken());
		
		String sign = SignUtils.getSign(mapSign, "http://app.example:8080/FreeApp/service/v1/addressbook/books");
		map.put("sign", sign);
		getContactsTask.setUrl(ForFl.getPUTUrl(map, "http://app.example:8080/FreeApp/service/v1/addressbook/books"));
    }
    
    private void showProgress(){
    	progressShow = true;
        // Only the back key cancels the dialog, because touching outside it does nothing. Both
        // tasks' listeners dismiss it on success or error.
        pd.setCancelable(true);// 必须按返回才可取消
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            progressShow = false;
          }
        });
        pd.setMessage("正在获取列表,请稍后...");
        pd.show();
    }
    
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.goback:
			// Returning one level shows map[clickCount - 1]. For example, root to A to B gives
			// clickCount 2, and back shows map[1], which is A, with clickCount becoming 1. The root
			// of the department tab is the user's own department.
			int backTab = clickCount-1;
			clickCount--;
			String deptId = backTab == 0 && tabPage == 0 ? App.loggingDeptId : map.get(backTab);
			if (backTab == 0){
				goback.setVisibility(View.GONE);
			}
			if (deptId != null){
				nowAllList = contactsAllMap.get(deptId);
	        	adapterContacts = new AdapterContacts(instance, nowAllList);	
	    		contacts_list.setAdapter(adapterContacts);
			}
			
			
			break;
		case R.id.department_layout:
			tabPage = 0;
			// Clearing the text fires onTextChanged, which runs searching with empty text and
			// briefly reshows the old nowAllList. setAdapter below then replaces that list.
			contacts_search_edit.setText("");
			selectNavSelection(tabPage);
			setAdapter(tabPage);
			break;
		case R.id.contacts_layout:
			tabPage = 1;
			contacts_search_edit.setText("");
			selectNavSelection(tabPage);
			setAdapter(tabPage);
			break;
		}
    }
    
    public void onResume(){
    	super.onResume();
    	// Rebuilds the list from nowAllList whenever no search is active, including right after
    	// onCreate and when returning from the detail screen.
    	if ("".equals(String.valueOf(contacts_search_edit.getText()))){
			adapterContacts = new AdapterContacts(instance, nowAllList);
			contacts_list.setAdapter(adapterContacts);
		}
    }
    
    private void selectNavSelection(int page) {
		switch (page) {
		case 0://部门
			// Start and end offsets are equal, so the indicator jumps rather than slides.
			// setFillAfter keeps it at that offset: 0 for the department tab and indicatorWidth
			// for the address-book tab.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			mSelectImg.startAnimation(animation);
			break;
		case 1://通讯录
			TranslateAnimation animation1 = new TranslateAnimation(indicatorWidth, indicatorWidth, 0, 0);
			animation1.setInterpolator(new LinearInterpolator());
			animation1.setDuration(100);
			animation1.setFillAfter(true);
			mSelectImg.startAnimation(animation1);
			break;
		}
	}
    
    protected void onDestroy() {
    	// Empties the id lists built by resultToMap; they are not used after this screen ends.
    	privateDepartIdMap.clear();
    	partpublicDepartIdMap.clear();
    	super.onDestroy();
    };
    
    
    public void refresh(View v) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("提示");
    	builder.setMessage("是否刷新通讯录？");
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    	    
    	    public void onClick(DialogInterface dialog, int which) {
    	        // Clearing the department id and the shared cached map makes the getMyDepartment
    	        // callback find an empty cache and call getContacts. Because the map is now empty,
    	        // that response is grouped afresh by resultToMap.
    	        App.loggingDeptId = null;
    	        App.contactsAllMap.clear();
    	        getMyDepartment();
    	        dialog.dismiss();
    	    }
    	});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    	    
    	    public void onClick(DialogInterface dialog, int which) {
    	        dialog.dismiss();
    	    }
    	});
    	builder.create().show();
	}

	@Override
	public void back(View view) {
		// Closes the screen without going up through drill-down levels; that is what goback does.
		finish();
	}
}
