/*
 * Shows the groups the user has joined, filters them by name as the user types, and opens a group
 * chat when one is tapped. The header rows open group creation or the public group list. For users
 * of type "1" it also fills App.contactsUserList, either from cached person data or from the
 * address-book response. Each entry then gets an index letter from setUserHearder.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.HanziToPinyin;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.ContactsTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsResult;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.ui.adapter.AdapterGroup;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupContactsActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ContactsTask getContactsTask;

    private RelativeLayout contacts_new_group_layout;
    private RelativeLayout contacts_add_group_layout;
    private EditText contacts_group_search_edit;
    private TextView contacts_group_search_hint;
    private ListView contacts_new_group_list;

    /**
     * em_list holds every joined group; em_temp_list holds the groups matching the current search
     * text.
     */
    private List<EMGroup> em_list = new ArrayList<EMGroup>();
    private List<EMGroup> em_temp_list = new ArrayList<EMGroup>();

    /**
     * Always the adapter currently attached to the list, because the item click handler reads the
     * tapped group from it.
     */
    private AdapterGroup adapterGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_contacts);

        initXml();
        initData();
    }

    /**
     * Prepares the address-book task and loads contacts only for user type "1" with an empty
     * contactsUserList. A request is made only when the cached person list is also empty;
     * otherwise the cached persons are converted directly.
     */
    private void initData() {
        getContactsTask = new ContactsTask(this);
        getContactsTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                ContactsResult contactsResult = GsonUtil.getObject(response, ContactsResult.class);
                // Person data replaces the global list only when present, so a response without it
                // keeps the earlier list.
                if (contactsResult.getPersonData() != null) {
                    App.contactsPersonList = contactsResult.getPersonData();
                }
                if (App.getUserType() != null && "1".equals(App.getUserType())) {
                    setContactsUserList();
                }
            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                T.showS(getApplicationContext(), "服务器异常,请联系管理员！");
            }
        });
        if (App.getUserType() != null && "1".equals(App.getUserType())) {
            if (App.contactsUserList.size() == 0) {
                if (App.contactsPersonList.size() == 0) {
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("userId", App.userId);
                    getContactsTask.setUrl(ForFl.getPUTUrl(params,
                            "http://app.server.example:8080/FreeApp/service/v1/addressbook/books"));
                } else {
                    setContactsUserList();
                }
            }
        }
    }

    /**
     * Converts every cached person into a User that is added to App.contactsUserList. Then it
     * assigns an index letter to every user in that list, including users that were already there.
     */
    private void setContactsUserList() {
        int i = 0;
        if (App.contactsPersonList.size() > 0) {
            for (i = 0; i < App.contactsPersonList.size(); i++) {
                User user = new User();
                user.setUsername(App.contactsPersonList.get(i).getName());
                user.setUserid(App.contactsPersonList.get(i).getId());
                // The header briefly holds the avatar address; setUserHearder below replaces it
                // with the index letter.
                user.setHeader(App.contactsPersonList.get(i).getHeadurl());
                App.contactsUserList.add(user);
            }
        }
        for (i = 0; i < App.contactsUserList.size(); i++) {
            setUserHearder(App.contactsUserList.get(i));
        }
    }


    /**
     * Uses the username, falling back to the nick when the username is empty, and to "#" when
     * both are empty.
     */
    private void setUserHearder(User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getUsername())) {
            headerName = user.getUsername();
        } else {
            headerName = TextUtils.isEmpty(user.getNick()) ? "#" : user.getNick();
        }

        // first letter of the pinyin of the first character, "#" if not a letter
        user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
        char header = user.getHeader().toLowerCase().charAt(0);
        if (header < 'a' || header > 'z') {
            user.setHeader("#");
        }
    }


    private void initXml() {
        contacts_new_group_layout = (RelativeLayout) findViewById(R.id.contacts_new_group_layout);
        contacts_new_group_layout.setOnClickListener(this);
        contacts_add_group_layout = (RelativeLayout) findViewById(R.id.contacts_add_group_layout);
        contacts_add_group_layout.setOnClickListener(this);
        contacts_group_search_edit = (EditText) findViewById(R.id.contacts_group_search_edit);
        contacts_group_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-filters using the field's full current text.
                searchingGroup(String.valueOf(contacts_group_search_edit.getText()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contacts_group_search_hint = (TextView) findViewById(R.id.contacts_group_search_hint);
        contacts_new_group_list = (ListView) findViewById(R.id.contacts_new_group_list);
        contacts_new_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupContactsActivity.this, ChatActivity.class);
                // group chat
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                // The group is taken from the adapter on screen, so a position in a filtered list
                // maps to the right group.
                intent.putExtra("groupId", adapterGroup.getItem(position).getGroupId());
                startActivityForResult(intent, 0);
                // Clearing the text fires the watcher, which restores the full group list for the
                // user's return.
                contacts_group_search_edit.setText("");
            }
        });
        setGroupList();
    }

    /**
     * 设置列表显示已加入的群组
     */
    private void setGroupList() {
        em_list = EMGroupManager.getInstance().getAllGroups();

        // Only the first call creates and attaches the adapter; later calls just refresh the
        // existing one.
        if (adapterGroup == null) {
            adapterGroup = new AdapterGroup(this, 1, em_list);
            contacts_new_group_list.setAdapter(adapterGroup);
        } else {
            adapterGroup.notifyDataSetChanged();
        }
    }


    /**
     * 搜索群组
     */
    protected void searchingGroup(String searchText) {
        // Whitespace-only text counts as empty and shows all groups. Matching uses the untrimmed
        // text and is case-sensitive, so "ab " matches only names containing "ab " with the space.
        if (!"".equals(searchText.trim())) {
            em_temp_list = new ArrayList<EMGroup>();
            for (EMGroup cp : em_list) {
                if (cp.getName().contains(searchText)) {
                    em_temp_list.add(cp);
                }
            }

            // With no match the list is hidden and the hint shown; a match rebuilds the adapter
            // over the filtered list.
            if (em_temp_list.size() == 0) {
                contacts_group_search_hint.setVisibility(View.VISIBLE);
                contacts_new_group_list.setAdapter(null);
                contacts_new_group_list.setVisibility(View.GONE);
            } else {
                contacts_group_search_hint.setVisibility(View.GONE);
                contacts_new_group_list.setVisibility(View.VISIBLE);
                adapterGroup = new AdapterGroup(this, 1, em_temp_list);
                contacts_new_group_list.setAdapter(adapterGroup);
            }
        } else {
            contacts_group_search_hint.setVisibility(View.GONE);
            contacts_new_group_list.setVisibility(View.VISIBLE);
            em_temp_list.clear();
            adapterGroup = new AdapterGroup(this, 1, em_list);
            contacts_new_group_list.setAdapter(adapterGroup);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts_new_group_layout:
                // Group creation is started for a result with request code 0, the same code used
                // to open a chat.
                startActivityForResult(new Intent(this, NewGroupActivity.class), 0);
                break;
            case R.id.contacts_add_group_layout:
                startActivity(new Intent(this, PublicGroupsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the joined groups and attaches a new adapter on every return. This way groups
        // created or joined elsewhere appear, and the field points at the list now on screen.
        em_list = EMGroupManager.getInstance().getAllGroups();
        adapterGroup = new AdapterGroup(this, 1, em_list);
        contacts_new_group_list.setAdapter(adapterGroup);
        adapterGroup.notifyDataSetChanged();
    }


}
