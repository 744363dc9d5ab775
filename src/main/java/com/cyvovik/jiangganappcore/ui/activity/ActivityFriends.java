/*
 * Shows the user's chat contacts as a sorted list and lets the user open or delete one.
 * getContactList filters the application's contact map against fixed entry keys and the chat SDK
 * blacklist, sorts the users by header, and turns each User into a Conact row for the adapter. A
 * tap opens ActivityUserInfo, and a long press opens a confirmation dialog. Its delete button
 * removes the contact from the local database, then from the chat server, then from the list, in
 * that order.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.bean.service.Conact;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.ui.adapter.ConnactsAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.Sidebar;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityFriends extends BaseActionBarActivity{

    private ConnactsAdapter adapter;
    private ListView listView;
    private Sidebar sidebar;
    /**
     * Rows in display order: ListView positions index straight into this list, so it must stay in
     * step with the adapter's data.
     */
    private List<Conact> list;
    /**
     * Fetched again from the chat SDK on each load.
     */
    private List<String> blackList;
    private List<User> contactList;
    private NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pho_conacts);
        setActionBarTitle("好友列表");
        initView();
    }


    private  void initView(){
        adapter = new ConnactsAdapter(getApplicationContext(),true);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView,false);
        getContactList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conact c = adapter.getItem(position);
                // The contact's userid is sent under the extra key "username".
                startActivity(new Intent(getApplicationContext(),ActivityUserInfo.class).putExtra("username",c.userid));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true consumes the long press, so no normal click follows it.
                initDialog(position);
                return true;
            }
        });
    }

    /**
     * 初始化Dialog
     */
    private void initDialog(final int location) {
        // The builder is set up again on every long press, so the delete button always uses the
        // position just pressed.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withTitle("消息提示")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage("确定要删除该好友吗?")
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#5BABE6")
                .withIcon(this.getResources().getDrawable(R.drawable.app_dingdang))
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(Effectstype.Flipv)
                .withButton1Text("删除")
                .withButton2Text("取消")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFriend(location);
                        // The dialog closes after the delete attempt, whether or not it succeeded.
                        dialogBuilder.cancel();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.cancel();
                    }
                });

        dialogBuilder.show();
    }
    private void getContactList() {
        // Each call rebuilds both lists from scratch, so no rows carry over from an earlier load.
        list = new ArrayList<>();
        list.clear();
        blackList = EMContactManager.getInstance().getBlackListUsernames();
        contactList = new ArrayList<>();
        contactList.clear();
        // 获取设置contactlist
        Map<String, User> users = App.getInstance().getContactList();
        Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, User> entry = iterator.next();
            // Fixed entry keys and blacklisted usernames are skipped. For example, a map holding
            // "item_groups", "u1" and a blacklisted "u2" yields only u1's User.
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("好友")
                    && !entry.getKey().equals("手机通讯录")
                    && !entry.getKey().equals("item_robots")
                    && !blackList.contains(entry.getKey()))
                contactList.add(entry.getValue());
        }

        // 排序
        Collections.sort(contactList, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                return lhs.getHeader().compareTo(rhs.getHeader());
            }
        });
        // Rows are built in sorted order, keeping only username, header and userid.
        for (User user : contactList) {
            Conact c = new Conact();
            c.userName = user.getUsername();
            c.header = user.getHeader();
            c.userid = user.getUserid();
            list.add(c);
        }
        adapter.setDate(list);
    }

    /**
     * 调用环信API 删除好友
     * @param location
     */
    private void deleteFriend(int location){
        try {
            UserDao userDao = new UserDao(this);
            // The local row is deleted first; the rest runs only if at least one row was removed.
            int code = userDao.deleteContactById(list.get(location).userid);
            if (code > 0) {
                // If the server call throws, the catch shows the failure toast and the list keeps
                // the row, though the local row is already gone.
                EMContactManager.getInstance().deleteContact(list.get(location).userid);
                // Removing by index shifts the later rows up; the adapter then gets the same list
                // again and is told to redraw.
                list.remove(location);
                adapter.setDate(list);
                adapter.notifyDataSetChanged();
            }
        } catch (EaseMobException e) {
            // Only the chat SDK's exception is caught here; it ends in a short failure toast.
            T.showS(this.getApplicationContext(), "删除好友失败");
            e.printStackTrace();
        }

    }

}
