/*
 * Shows one phone contact received as the "contact" extra and asks the server whether its phone
 * number belongs to an app user. onCreate runs initDate, then initView, then initNet, because the
 * views read conact and the network callbacks update those views. Until the server answers, the
 * profile section stays hidden. A parsed AppUser reveals the profile and wires the chat and
 * friend-request buttons, while a null parse only wires the message button to the system SMS
 * screen. A network error closes the screen.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.FindUserByPhoneTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.bean.service.Conact;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.ImageUtils;
import com.cyvovik.jiangganappcore.utils.L;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityPhoneConnactInfo extends BaseActionBarActivity {
	private Conact conact;

	private ImageView iv_icon;
	private TextView  tv_name;
	private TextView tv_phonenum;
	private TextView tv_nickName;
	private TextView tv_username;
	private TextView tv_no_info;
	private ButtonRectangle btn_msg;
	private ButtonRectangle btn_add;
	private ButtonRectangle btn_call;
	
	private LinearLayout layout_userinfo;

	private AppUser info;
	private ProgressDialog infoDialog;
	private FindUserByPhoneTask byPhoneTask;
	/**
	 * Set only by selectFriend: true when the found user is already a contact or is the logged-in
	 * user, which hides the add button.
	 */
	private boolean isFriend;
	private List<User> contactList;
	/**
	 * Kept apart from infoDialog; it is shown only while addContact sends a friend request.
	 */
	private ProgressDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pho_con_info);
		setActionBarTitle("联系人详情");
		initDate();
		initView();
		initNet();
	}

	private void initNet() {
		infoDialog = new ProgressDialog(this);
		infoDialog.setMessage("正在获取该用户数据...");
		infoDialog.setCanceledOnTouchOutside(false);
		// Touching outside cannot cancel this dialog; only the success or error callback dismisses
		// it.
		infoDialog.show();
		byPhoneTask = new FindUserByPhoneTask(getApplicationContext());
		byPhoneTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				L.e("测试info", response);
				infoDialog.dismiss();
				// A response that GsonUtil cannot turn into an AppUser gives null, which is
				// treated as a number with no account.
				info = GsonUtil.getObject(response, AppUser.class);
				if (info!=null) {
					refreshUI();
				}else {
					notAUser();
				}
			}
		}, new BaseError(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				infoDialog.dismiss();
				T.showS(getApplicationContext(), "获取用户数据失败！");
				// On a failed lookup the screen closes instead of showing only the local contact
				// details.
				finish();
			}
		});
		Map<String, String> map=new HashMap<String, String>();
		// Dashes and spaces are removed before the lookup, so "138-0000 1234" becomes
		// "13800001234"; calling and texting repeat the same cleanup.
		String pho_num = conact.phoNum.replaceAll("-", "").replaceAll(" ", "").trim();
		map.put("phone", pho_num);
		byPhoneTask.setMap(map);
		byPhoneTask.doTask();
	}

	/**
	 * Reads back the Conact that ActivityPhoConacts put under "contact".
	 */
	private void initDate() {
		conact = (Conact) this.getIntent().getExtras().get("contact");
		if (conact==null) {
			T.showS(getApplicationContext(), "数据获取失败");
			finish();
		}
	}

	private void initView() {
		btn_call = (ButtonRectangle) findViewById(R.id.btn_call);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_no_info = (TextView) findViewById(R.id.tv_no_info);
		iv_icon=(ImageView) findViewById(R.id.iv_icon);
		btn_msg = (ButtonRectangle) findViewById(R.id.btn_msg);
		btn_add = (ButtonRectangle) findViewById(R.id.btn_add);
		layout_userinfo=(LinearLayout) findViewById(R.id.layout_userinfo);
		tv_name.setText("联系人："+conact.userName);
		tv_phonenum.setText("手机号码："+conact.phoNum);
		btn_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 系统拨打电话
				String pho_num = conact.phoNum.replaceAll("-", "").replaceAll(" ", "").trim();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pho_num));
				startActivity(intent);
			}
		});
		// The screen starts in the no-info state until the lookup answers.
		hideUI();
	}

	private void hideUI() {
		tv_no_info.setVisibility(View.VISIBLE);
		layout_userinfo.setVisibility(View.GONE);
		btn_add.setVisibility(View.GONE);
	}
	
	/**
	 * Writes text into textView and uses the "not filled in" placeholder only when text is null.
	 */
	private void setTrimText(String text,TextView textView) {
		textView.setText(text==null?"暂未填写":text);
	}

	private void notAUser() {
		btn_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 系统短信功能
				String pho_num = conact.phoNum.replaceAll("-", "").replaceAll(" ", "").trim();
				// The smsto: URI opens the messaging app addressed to the cleaned number without
				// sending anything.
				Uri smsToUri = Uri.parse("smsto://" + pho_num);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				startActivity(mIntent);
			}
		});
	}

	private void refreshUI() {
		ImageUtils.setUserIcon(iv_icon, info.getHeadurl(), null);
		tv_no_info.setVisibility(View.GONE);
		layout_userinfo.setVisibility(View.VISIBLE);
		// 判断loginid 是否是登录用户本人或者是已有好友
		selectFriend();
		// selectFriend, called just above, sets isFriend, so it must run before this check.
		if (isFriend){
			btn_add.setVisibility(View.GONE);
		}else {
			btn_add.setVisibility(View.VISIBLE);
		}
		// A null nickname becomes an empty string, so the label never contains "null".
		setTrimText("昵称: " + (info.getNickname() == null ? "" : info.getNickname()), tv_nickName);
		setTrimText("服务号: " + info.getId(), tv_username);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addContact();
			}
		});
		btn_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chat is opened with the server user id, not with the phone number.
				startActivity(new Intent(getApplicationContext(), ChatActivity.class).putExtra("userId", info.getId()));
			}
		});
	}

	/**
	 * Collects every contact-list value except the four fixed item keys, then sets isFriend if any
	 * of them has this user's id as its username. The logged-in user's own id also counts as a
	 * friend, so the add button stays hidden for oneself.
	 */
	private void selectFriend() {
		contactList = new ArrayList<User>();
		contactList.clear();
		Map<String, User> users = App.getInstance().getContactList();
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			if (!entry.getKey().equals("item_new_friends")
					& !entry.getKey().equals("item_groups")
					& !entry.getKey().equals("item_chatroom")
					& !entry.getKey().equals("item_robots"))
				contactList.add(entry.getValue());
		}
		for (User user : contactList) {
			if (user.getUsername().equals(info.getId())) {
				isFriend = true;
			}
		}
		if (info.getId().equals(App.getInstance().getUserName())) {
			isFriend = true;
		}
	}

	/**
	 * Refuses the logged-in user and anyone already in the contact list, with a separate message
	 * when that contact is on the blacklist. Otherwise it sends a request carrying a fixed reason
	 * text.
	 */
	private void addContact() {
		final String userId = info.getId();
		if (userId.equals(App.getInstance().getUserName())) {
			T.showS(getApplicationContext(), getString(R.string.not_add_myself));
			return;
		}

		if (App.getInstance().getContactList().containsKey(userId)) {
			// 提示已在好友列表中(在黑名单列表里)，无需添加
			if (EMContactManager.getInstance()
					.getBlackListUsernames()
					.contains(userId)) {
				T.showS(getApplicationContext(), "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
				return;
			}
			T.showS(getApplicationContext(), getString(R.string.This_user_is_already_your_friend));
			return;
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.Is_sending_a_request));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The request runs on a new thread so the UI thread is not blocked. Dialog and toast
		// updates are posted back with runOnUiThread, because Android views may only be changed on
		// the UI thread.
		new Thread(new Runnable() {
			@SuppressLint("ShowToast")
			public void run() {

				try {
					// 使用固定的好友申请理由
					EMContactManager.getInstance().addContact(userId, getResources().getString(R.string.Add_a_friend));
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_successful), Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							// The failure toast adds the exception message after the fixed failure
							// text.
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}


}
