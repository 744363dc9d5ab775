package com.cyvovik.jiangganappcore.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.views.LayoutRipple;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.chatapi.FindFriendByUserIdTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.controller.HXSDKHelper;
import com.cyvovik.jiangganappcore.ui.activity.ActivityFriends;
import com.cyvovik.jiangganappcore.ui.activity.ActivityPhoConacts;
import com.cyvovik.jiangganappcore.ui.activity.AddContactActivity;
import com.cyvovik.jiangganappcore.ui.activity.GroupContactsActivity;
import com.cyvovik.jiangganappcore.ui.activity.MainActivity;
import com.cyvovik.jiangganappcore.ui.activity.NewFriendsMsgActivity;
import com.cyvovik.jiangganappcore.ui.adapter.ContactsAdapter;
import com.cyvovik.jiangganappcore.ui.team.acticity.TeamManageActivity;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表页
 * 
 */
public class FragmentContacts extends Fragment{
	
	public static final String TAG = "FragmentConnact";
	private ContactsAdapter adapter;
	private List<User> contactList;
    private ListView listView;
	private boolean hidden;
	private InputMethodManager inputMethodManager;
	private TextView unread_msg_number;
    HXContactSyncListener contactSyncListener;
	Handler handler = new Handler();
	private FindFriendByUserIdTask findFriendByUserIdTask;
    private ProgressDialog pd;
	private SwipeRefreshLayout swipeRefreshLayout;
	
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The task and its callbacks are built before the view exists. The callbacks use the
		// refresh layout and the progress dialog, which are set later in onActivityCreated and
		// getContactList.
		initNet();
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    private void initNet() {
        findFriendByUserIdTask = new FindFriendByUserIdTask(getActivity());
        findFriendByUserIdTask.setListeners(new BaseSuccess(getActivity()) {
            @Override
            public void onResponse(String response) {
				swipeRefreshLayout.setRefreshing(false);
                pd.dismiss();
                // Results go into shared App-wide caches, so other screens see this list too.
                List<AppUserInfo> appUserInfos = GsonUtil.stringToArray(response, AppUserInfo[].class);
                App.userInfo=appUserInfos;

                if (App.userInfoById==null) {
                    App.userInfoById=new HashMap<>();
                }else {
                    // The map is cleared in place rather than replaced, so anything already
                    // holding it sees the new entries. For a duplicate user_id, the later entry
                    // wins.
                    App.userInfoById.clear();
                }
                for(int i=0;i<appUserInfos.size();i++){
                    App.userInfoById.put(appUserInfos.get(i).user_id,appUserInfos.get(i));
                }
                adapter.setNewDate(appUserInfos);
            }
        }, new BaseError(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError error) {
				swipeRefreshLayout.setRefreshing(false);
                pd.dismiss();
                T.showS(getActivity(), "好友列表刷新失败，请下拉重试");
            }
        });
    }

    @Override
	@SuppressLint("InlinedApi")
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After a conflict restore, this returns before any list, adapter or sync listener is set
		// up.
		if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			return;
		}
		inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView)getView().findViewById(R.id.list);
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set. Header rows also shift ListView positions by one.
        initHeader(listView);
		swipeRefreshLayout= (SwipeRefreshLayout) getView().findViewById(R.id.pull_refresh);
		adapter = new ContactsAdapter(getActivity());
        listView.setAdapter(adapter);

        // The network is skipped only when both cached values exist. Otherwise the map is reset
        // and a download starts.
        if(App.userInfoById!=null&&App.userInfo!=null){
            adapter.setNewDate(App.userInfo);
        }else {
            App.userInfoById=new HashMap<>();
            getContactList();
        }
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getContactList();
			}
		});

		ButtonFloat addContactView = (ButtonFloat)getView().findViewById(R.id.iv_new_contact);

		addContactView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddContactActivity.class));
			}
		});
		
        // Pairs with removeSyncContactListener in onDestroyView. Adding it without that removal would
        // keep calling into a destroyed fragment, or twice into one whose view is made again.
        registerForContextMenu(listView);
		
        contactSyncListener = new HXContactSyncListener();
        HXSDKHelper.getInstance().addSyncContactListener(contactSyncListener);
	}

	@SuppressLint("InflateParams")
	private void initHeader(ListView listView) {
		final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_connacts_header, null);
		LayoutRipple layout_new_message=(LayoutRipple) headerView.findViewById(R.id.layout_new_message);
		LayoutRipple layout_pho=(LayoutRipple) headerView.findViewById(R.id.layout_pho);
		LayoutRipple layout_group=(LayoutRipple) headerView.findViewById(R.id.layout_group);
		LayoutRipple layout_friend=(LayoutRipple) headerView.findViewById(R.id.layout_friend);
		LayoutRipple layout_groupcontacts=(LayoutRipple) headerView.findViewById(R.id.layout_groupcontacts);
		unread_msg_number = (TextView) headerView.findViewById(R.id.unread_msg_number);

        // User type "1" shows the team entry, while "2" and null hide it. Any other value keeps
        // the layout's own visibility.
        if (App.userType!=null) {
            if ("1".equals(App.userType)) {
                layout_groupcontacts.setVisibility(View.VISIBLE);
            } else if ("2".equals(App.userType)) {
                layout_groupcontacts.setVisibility(View.GONE);
            }
        }else {
            layout_groupcontacts.setVisibility(View.GONE);
        }
		layout_new_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),NewFriendsMsgActivity.class));
			}
		});
		layout_pho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),ActivityPhoConacts.class));
			}
		});
        layout_groupcontacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),TeamManageActivity.class));
            }
        });
		layout_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),ActivityFriends.class));
			}
		});
		layout_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),GroupContactsActivity.class));
			}
		});
		listView.addHeaderView(headerView);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Refreshes only while this fragment is visible. hidden starts false, so the first
		// onResume also refreshes.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!hidden){
			refresh();
		}
	}


	/**
	 * 刷新页面
	 */
	public void refresh() {
        try {
    		// Posting to the UI thread lets the sync listener call this from a background thread.
    		// If the fragment is detached, getActivity() is null and the resulting exception is
    		// only logged.
    		getActivity().runOnUiThread(new Runnable() {
    			
    			@Override
    			public void run() {
					getNewMsg();
					adapter.notifyDataSetChanged();
    			}
    		});
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	
	@Override
	public void onDestroyView() {
       // The null check covers the early return in onActivityCreated, where no listener was
       // registered.
       if(contactSyncListener != null){
           HXSDKHelper.getInstance().removeSyncContactListener(contactSyncListener);
           contactSyncListener = null;
       }
		super.onDestroyView();
	}
	
    /**
     * 获取联系人列表
     */
    private void getContactList(){
        // The dialog cannot be dismissed by the user, only by the task callbacks. Each call
        // closes the dialog of the call before and creates a new one, and the callbacks dismiss
        // the latest one.
        if (pd != null) {
            pd.dismiss();
        }
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage("正在下载好友列表....");
        pd.show();

        Map<String, String> map = new HashMap<>();
        map.put("userid", App.getInstance().getUserName());
        // Friend names are sent as one comma-separated string.
        map.put("friendsUserName", getFriendsByUserName());
        findFriendByUserIdTask.setMap(map);
        findFriendByUserIdTask.doTask();

        getNewMsg();
    }

    private String getFriendsByUserName(){
        StringBuffer sb=new StringBuffer();
        try {
            List<String> usernames =EMContactManager.getInstance().getContactUserNames();
            for(String member:usernames){
                sb.append(member).append(",");
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        // Drops the trailing comma: "a,b," becomes "a,b". With no contacts, or when the SDK call
        // throws before anything is appended, the result is "".
        return "".equals(sb.toString())?sb.toString():sb.toString().substring(0,sb.toString().length()-1);
    }

    private void getNewMsg(){
        if (contactList==null){
            contactList = new ArrayList<>();
        }else {
            contactList.clear();
        }
        Map<String, User> users = App.getInstance().getContactList();
        Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, User> entry = iterator.next();
            // These four keys are special entries. They are kept out of the sort and only some are
            // re-added at the top.
            if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom") && !entry.getKey().equals("item_robots")) {
                contactList.add(entry.getValue());
            }
        }
        // 排序
        Collections.sort(contactList, new Comparator<User>() {

            @Override
            public int compare(User lhs, User rhs) {
                return lhs.getHeader().compareTo(rhs.getHeader());
            }
        });
        if (users.get("item_groups") != null) {
            contactList.add(0, users.get("item_groups"));
        }
        //添加"好友"
        User friend=new User();
        friend.setHeader("");
        String strFriend = "好友";
        friend.setUsername(strFriend);
        friend.setNick(strFriend);
        contactList.add(0, friend);
        //添加"电话联系人"
        User pho=new User();
        pho.setHeader("");
        String strPho = "手机通讯录";
        pho.setUsername(strPho);
        pho.setNick(strPho);
        contactList.add(0, pho);
        //添加"新朋友"
        if (users.get("item_new_friends") != null) {
            contactList.add(0, users.get("item_new_friends"));
        }

        setUnRead(contactList);
    }

    private void setUnRead(List<User> list){
        for (User user:list) {
            // Only the "item_new_friends" entry drives the badge. INVISIBLE keeps its layout
            // space. If there is no such entry, the badge keeps its previous state.
            if(user.getUsername().equals("item_new_friends")){
                if (user.getUnreadMsgCount() > 0) {
                    unread_msg_number.setVisibility(View.VISIBLE);
                } else {
                    unread_msg_number.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Does nothing when the keyboard mode is already hidden or nothing has focus, since hiding
		// needs a window token.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// A conflict takes precedence, so account_removed is saved only without a conflict. The
		// cast requires the host activity to be MainActivity.
		if (((MainActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity)getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}

	class HXContactSyncListener implements HXSDKHelper.HXSyncListener{
        @Override
        public void onSyncSucess(final boolean success) {
           // The callback may arrive on any thread. The new download of the friends and the toast
           // both post their UI work to the main thread.
           new Thread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getContactList();
                        }
                    });
                } else {
                    final String failedText = getResources().getString(R.string.get_failed_please_check);
                    // Toast 只能在主线程显示
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), failedText, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
        }
    }
}
