/*
 * Lets the user search for other users by phone number or username and send them a friend request.
 * A search escapes the typed text with toUnicode, shows a progress dialog and gives the built URL
 * to the lookup task created in initNet. That task's success listener fills the list through the
 * inner adapter. Each row's add button opens the verification dialog from initDialog, which sends
 * the request through EMContactManager on a background thread. Tapping a row's info area opens a
 * profile screen chosen by the user's type. The progress dialog field is shared by the search, the
 * network listeners and the request callbacks.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chat.EMContactManager;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.FindUserByUnicodeUsernameTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加好友页面
 */
public class AddContactActivity extends BaseActionBarActivity {
    /**
     * Replaced by a new dialog on every search; the lookup listeners and the friend-request
     * callbacks all dismiss it, so they rely on a search having created it first.
     */
    private ProgressDialog progressDialog;
    private EditText editText;

    /**
     * Kept as a field so the Send and Cancel handlers can close the dialog they belong to.
     */
    private NiftyDialogBuilder dialogBuilder;

    private ListView listview;

    private LinearLayout add_contact_hint_layout;
    /**
     * Replaced by each successful lookup; the adapter built for that response holds the same list.
     */
    private List<AppUser> appUserList = new ArrayList<AppUser>();

    /**
     * Created once in initNet and reused by every search, which only changes its URL.
     */
    private FindUserByUnicodeUsernameTask byUnicodeUsernameTask;

    private addContactAdapter addAdapter;

    private ImageView searchFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);

        setActionBarTitle("添加好友");

        // Runs before the search icon's listener is attached, so the task and its listeners exist
        // before any search can start.
        initNet();
        editText = (EditText) findViewById(R.id.edit_note);
        listview = (ListView) findViewById(R.id.add_contact_list);

        add_contact_hint_layout = (LinearLayout) findViewById(R.id.add_contact_hint_layout);

        searchFriends = (ImageView) findViewById(R.id.iv_add_friend);
        searchFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContact();
            }
        });
    }

    /**
     * Builds and shows the verification dialog for one user. Send starts the contact request off
     * the UI thread and closes the dialog at once. The outcome appears only as a toast posted back
     * to the UI thread.
     */
    @SuppressLint("InflateParams")
    private void initDialog(final AppUserInfo appUserInfo) {

        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_add_friend_dialog, null);
        final EditText inputText = (EditText) view.findViewById(R.id.et_text);

        dialogBuilder.withTitle("验证信息").withTitleColor("#FFFFFF").withDividerColor("#11000000")//
                .withMessage("描述一下你自己").withMessageColor("#FFFFFFFF")//
                .withDialogColor("#5BABE6").withIcon(getResources().getDrawable(R.drawable.app_dingdang))
                .isCancelableOnTouchOutside(true).withDuration(700).withEffect(Effectstype.Newspager)//
                .withButton1Text("发送").withButton2Text("取消")//
                .setCustomView(view, this).setButton1Click(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String s = inputText.getText().toString();
                            // An empty message is replaced by a default greeting, so the request
                            // always carries some text.
                            if (TextUtils.isEmpty(s)) {
                                s = "加个好友呗";
                            }
                            // The invitation is addressed by the user id copied from the search
                            // result, not by the displayed name.
                            EMContactManager.getInstance().addContact(appUserInfo.getUser_id(), s);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The cache is filled only when no entry exists for this id,
                                    // so an entry that is already there is kept.
                                    if (App.userInfoById.get(appUserInfo.getUser_id()) == null) {
                                        App.userInfoById.put(appUserInfo.getUser_id(), appUserInfo);
                                    }
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_successful), Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage(), Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                        }
                    }
                }).start();
                // Runs right after the thread starts, without waiting for the request to finish.
                dialogBuilder.cancel();
            }
        }).setButton2Click(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.cancel();
            }
        });
        dialogBuilder.show();

    }

    /**
     * Wires the lookup task's listeners. Both listeners first dismiss the progress dialog that
     * searchContact opened, then update the list or show a toast.
     */
    private void initNet() {
        byUnicodeUsernameTask = new FindUserByUnicodeUsernameTask(getApplicationContext());
        byUnicodeUsernameTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                // A null result means the response could not be read as a user array and gives a
                // "user does not exist" toast. An empty array clears the list and shows the hint
                // layout instead.
                appUserList = GsonUtil.stringToArray(response, AppUser[].class);

                if (appUserList != null) {
                    if (appUserList.size() == 0) {
                        listview.setAdapter(null);
                        add_contact_hint_layout.setVisibility(View.VISIBLE);
                    } else {
                        add_contact_hint_layout.setVisibility(View.GONE);

                        // A new adapter per response, so the list always shows only the latest
                        // search's users.
                        addAdapter = new addContactAdapter(getApplicationContext(), appUserList);

                        listview.setAdapter(addAdapter);
                    }
                } else {
                    T.showS(getApplicationContext(), "该用户不存在");
                }
            }
        }, new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                T.showS(getApplicationContext(), "网络异常");
            }
        });
    }

    /**
     * 查找
     */
    private void searchContact() {
        // Surrounding spaces are removed; an empty result shows a toast and sends no request and
        // opens no dialog.
        String name = editText.getText().toString().trim();
        if (name.equals("")) {
            T.showS(getApplicationContext(), "请输入正确的手机号码或用户名");
        } else {
            progressDialog = new ProgressDialog(AddContactActivity.this);
            progressDialog.setMessage("正在查找...");
            // Touching outside cannot close the dialog, so it stays until a listener dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", toUnicode(name));
            // ForFl.getPUTUrl combines the parameter map with the base address. Setting it on the
            // task is the only step that passes the query on, and the listeners from initNet
            // handle the reply.
            byUnicodeUsernameTask.setPostUrl(ForFl
                    .getPUTUrl(
                            map,
                            "http://app.server.example:8080/FreeAppMessage/user/findUserListByUniCondeUsername.action"));

        }
    }

    public static String toUnicode(String s) {
        String result = "";
        for (int i = 0; i < s.length(); i++) {
            result += "\\u" + Integer.toHexString(s.charAt(i) & 0xffff);
        }
        return result;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_friend, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The menu's search item runs the same search as the magnifier icon.
            case R.id.search:
                searchContact();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter for the search results. Each row shows avatar, name and department, has an add
     * button that is hidden for the user's own entry and for existing contacts, and has an info
     * area that opens a profile.
     */
    class addContactAdapter extends BaseAdapter {

        private List<AppUser> list;
        private Context context;

        public addContactAdapter(Context context, List<AppUser> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so visibility
            // and listeners are always set from scratch.
            view = View.inflate(context, R.layout.add_contact_item, null);
            LinearLayout info_layout = (LinearLayout) view.findViewById(R.id.ll_user);
            ImageView add_avatar = (ImageView) view.findViewById(R.id.avatar);
            final TextView add_username = (TextView) view.findViewById(R.id.name);
            TextView add_depart = (TextView) view.findViewById(R.id.depart);
            Button add_btn = (Button) view.findViewById(R.id.indicator);
            final AppUser appUser = list.get(i);
            // The name shown here is the text the add-button checks below compare against the
            // logged-in user and the contact list.
            UserUtils.setUserInfo(appUser, add_avatar, add_username, null);
            add_depart.setText(appUser.getDepartname());
            chooseFriend(appUser, add_btn);
            add_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (App.getInstance().getUserName().equals(add_username.getText().toString())) {
                        T.showS(getApplicationContext(), getString(R.string.not_add_myself));
                        return;
                    }

                    if (App.getInstance().getContactList().containsKey(add_username.getText().toString())) {
                        T.showS(getApplicationContext(), getString(R.string.This_user_is_already_your_friend));
                        return;
                    }

                    // Copies the fields that the friend request and the user-info cache need.
                    AppUserInfo appUserInfo = new AppUserInfo();
                    appUserInfo.setUser_id(appUser.getId());
                    appUserInfo.setUser_headurl(appUser.getHeadurl());
                    appUserInfo.setUser_name(appUser.getName());
                    appUserInfo.setUser_nickname(appUser.getNickname());
                    appUserInfo.setUser_username(appUser.getUsername());
                    initDialog(appUserInfo);
                }
            });
            info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Users with a null type or a type other than "without" or "within" get no
                    // reaction to the click.
                    if (appUser.getUserType() != null) {
                        if ("without".equals(appUser.getUserType())) {
                            startActivity(new Intent(getApplicationContext(), ActivityUserInfo.class).putExtra(
                                    "username", appUser.getId()));
                        } else if ("within".equals(appUser.getUserType())) {
                            boolean isMyself = false;
                            boolean isFriend = false;

                            // The user's own entry counts as both self and friend.
                            if (appUser.getId().equals(App.getLoginUserId())) {
                                isMyself = true;
                                isFriend = true;
                            } else {
                                // Contact list keys may be the displayed name, the id or the
                                // username, so all three are tried in turn.
                                if (App.getInstance().getContactList()
                                        .containsKey(add_username.getText().toString())) {
                                    isFriend = true;
                                } else if (App.getInstance().getContactList().containsKey(appUser.getId())) {
                                    isFriend = true;
                                } else if (App.getInstance().getContactList().containsKey(appUser.getUsername())) {
                                    isFriend = true;
                                }

                            }

                            Intent intent = new Intent(getApplicationContext(), ActivityContactsUserDetail.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("addContacts", appUser);
                            bundle.putBoolean("myself", isMyself);
                            bundle.putBoolean("friend", isFriend);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                }
            });

            return view;
        }

        /**
         * Hides the add button when the logged-in user name equals the entry's id, or when the
         * contact list has the entry's username, id or name as a key. Otherwise the button is
         * shown.
         */
        private void chooseFriend(final AppUser info, Button add_btn) {
            if (App.getInstance().getUserName().equals(info.getId())) {
                add_btn.setVisibility(View.GONE);
            } else if (App.getInstance().getContactList().containsKey(info.getUsername())) {
                add_btn.setVisibility(View.GONE);
            } else if (App.getInstance().getContactList().containsKey(info.getId())) {
                add_btn.setVisibility(View.GONE);
            } else if (App.getInstance().getContactList().containsKey(info.getName())) {
                add_btn.setVisibility(View.GONE);
            } else {
                add_btn.setVisibility(View.VISIBLE);
            }
        }
    }


}
