/*
 * A broadcast receiver that, on the polling action with a userid extra and a live network, fetches
 * the logged-in user's department and then the address book, and publishes both to static fields
 * on App. runTask starts a thread that sets the first task's URL. That task's success handler
 * stores the first department id and only then calls getContacts, whose success handler builds
 * contactsAllMap and hands it and personList to App. resultToMap groups departments and people
 * under their parent department id, drops people in private departments and marks people in
 * partpublic departments.
 */
package com.cyvovik.jiangganappcore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.ContactsTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsCommonInfo;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PollingTaskReceiver extends BroadcastReceiver {
	private Context context;
	private String loggingDeptId;
	private String userid;
	private Map<String, List<ContactsCommonInfo>> contactsAllMap = new HashMap<String, List<ContactsCommonInfo>>();
	private List<ContactsCommonInfo> personList = new ArrayList<ContactsCommonInfo>();
	private Map<String, List<String>> privateDepartIdMap = new HashMap<String, List<String>>();
	private Map<String, List<String>> partpublicDepartIdMap = new HashMap<String, List<String>>();
	private List<ContactsCommonInfo> deptList = new ArrayList<ContactsCommonInfo>();
	private Map<String, String> contactsPersonMap = new HashMap<String, String>();
	private ContactsTask getMyDepartmentTask;

	private ContactsTask getContactsTask;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Values.RECEIVER_POLLING_TASK.equals(intent.getAction())) {
			this.context = context;
			userid = intent.getStringExtra("userid");
			// Without a userid or a network, only a toast is shown and no request is made.
			if (userid != null && CommonUtils.isNetWorkConnected(context)) {
				// Must come before runTask, because getMyDepartment sets the URL on the task
				// created here.
				initData();
				runTask();
			} else {
				T.showS(context, "userid为null或者没网络");
			}

		}
	}

	private void initData() {
		getMyDepartmentTask = new ContactsTask(context);
		getMyDepartmentTask.setListeners(new BaseSuccess(context) {
			@Override
			public void onResponse(String str) {
				ContactsResult resultObj = GsonUtil.getObject(str,
						ContactsResult.class);
				if (resultObj != null) {
					List<ContactsCommonInfo> mydeptList = resultObj.getData();
					// Only the first department returned is used as the user's department.
					if (mydeptList.size() > 0) {
						loggingDeptId = mydeptList.get(0).getId();
						App.loggingDeptId = loggingDeptId;

						if (loggingDeptId != null) {
							getContacts();
						}
					}
				}
			}
		}, new BaseError(context) {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();

			}
		});

		getContactsTask = new ContactsTask(context);
		getContactsTask.setListeners(new BaseSuccess(context) {
			@Override
			public void onResponse(String str) {
				ContactsResult resultObj = GsonUtil.getObject(str,
						ContactsResult.class);

				// The tree is built only once per receiver instance; a later response leaves the
				// existing map in place.
				if (contactsAllMap.size() <= 0) {
					resultToMap(resultObj);
				}
				App.contactsAllMap = contactsAllMap;
				App.contactsPersonList = personList;
			}
		}, new BaseError(context) {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		});
	}

	/**
	 * 处理数据，转换成map
	 * 
	 * @param resultObj
	 */
	@SuppressWarnings("unused")
	protected void resultToMap(ContactsResult resultObj) {
		// The private and partpublic id lists are replaced with new empty lists on each call.
		privateDepartIdMap.put("private", new ArrayList<String>());
		partpublicDepartIdMap.put("partpublic", new ArrayList<String>());

		if (resultObj != null) {
			deptList = resultObj.getDeptData();
			if (deptList != null) {
				for (ContactsCommonInfo dept : deptList) {
					String parentId = dept.getParentId();
					// Private departments are recorded but kept out of the tree, because continue
					// skips the grouping below; partpublic ones are still grouped.
					if ("private".equals(dept.getType())) {
						privateDepartIdMap.get("private").add(dept.getId());
						continue;
					} else if ("partpublic".equals(dept.getType())) {
						partpublicDepartIdMap.get("partpublic").add(
								dept.getId());
					}
					// Groups by parent id: departments A and B, both with parent 0, end up as
					// contactsAllMap[0] = [A, B].
					if (contactsAllMap.get(parentId) != null) {
						contactsAllMap.get(parentId).add(dept);
					} else {
						List<ContactsCommonInfo> list = new ArrayList<ContactsCommonInfo>();
						list.add(dept);
						contactsAllMap.put(parentId, list);
					}

				}
			}
			personList = resultObj.getPersonData();

			if (personList != null) {
				contactsPersonMap.clear();
				for (ContactsCommonInfo person : personList) {
					String departId = person.getDepart();
					// 如果私有的就不保存
					if (privateDepartIdMap.get("private").contains(departId)) {

						continue;
					}
					contactsPersonMap.put(person.getId(), person.getName());
					if (partpublicDepartIdMap.get("partpublic").contains(
							departId)) {
						person.setType("partpublic");
					}

					if (contactsAllMap.get(departId) != null) {
						contactsAllMap.get(departId).add(person);
					} else {
						List<ContactsCommonInfo> list = new ArrayList<ContactsCommonInfo>();
						list.add(person);

						contactsAllMap.put(departId, list);
					}
				}
				App.contactsPersonMap = contactsPersonMap;
			}
		}
	}

	// 获取通讯录
	protected void getContacts() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", App.userId);
		// The first ten digits of the millisecond clock are the current seconds: 1234567890123
		// gives 1234567890.
		String timestamp = String.valueOf(System.currentTimeMillis())
				.substring(0, 10);
		map.put("timestamp", timestamp);
		// The sign map adds the token, which the request map leaves out; LinkedHashMap keeps
		// insertion order, so the string that is hashed has a fixed parameter order.
		Map<String, String> signMap = new LinkedHashMap<String, String>();
		signMap.put("userId", App.userId);
		signMap.put("timestamp", timestamp);
		signMap.put("token", App.getToken());
		// getSign also stores the first 16 characters of the hash in App.key as a side effect.
		map.put("sign", SignUtils.getSign(signMap,
				"http://app.service-host.example:8080/FreeApp/service/v1/addressbook/books"));
		getContactsTask.setUrl(ForFl.getPUTUrl(map,
				"http://app.service-host.example:8080/FreeApp/service/v1/addressbook/books"));
	}

	private void runTask() {
		// The URL is set off the broadcast thread.
		new Thread() {
			public void run() {
				getMyDepartment();
			};
		}.start();
	}

	// 获取登录人的部门
	protected void getMyDepartment() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", App.userId);
		getMyDepartmentTask.setUrl(ForFl.getPUTUrl(map,
				"http://app.service-host.example:8080/FreeApp/service/v1/user/getDepartByUserId"));
	}
}
