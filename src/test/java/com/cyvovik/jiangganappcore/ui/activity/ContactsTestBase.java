/*
 * Seeds every contacts test with a fixed backend and chat state. It clears the static `Db` and
 * `ContactsApi` tables and resets the contact caches held in `App`. It then adds two departments
 * and three users and logs `u1` in to chat. Subclasses add or change data through `depart`, `user`
 * and `login` after `seed` has run, and read list screens through `rows`. `mainScreen` builds the
 * main screen only once its first contact sync has answered.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.controller.HXSDKHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import backend.ContactsApi;
import backend.Db;

/** Contacts tests: users 张三 (u1, logged in, with 申请与通知 in the chat contacts), 李四 (u2) in 办公室 and 王五 (u3) in 财务科, on the backend and in chat. */
public abstract class ContactsTestBase extends AppTestBase {

    @Before
    public void seed() throws Exception {
        // These tables are static and outlive each test, so they are emptied before reseeding.
        Db.users.clear();
        ContactsApi.departs.clear();
        ContactsApi.departOf.clear();
        ContactsApi.messages.clear();
        // Order matters: tests address `d1` and `d2` as `departs` indexes 0 and 1, and their own
        // additions from index 2.
        depart("d1", "办公室");
        depart("d2", "财务科");
        user("u1", "张三", "d1");
        user("u2", "李四", "d1");
        user("u3", "王五", "d2");
        // Clearing the app's contact caches makes each screen fetch again instead of reusing an
        // earlier test's data.
        App.loggingDeptId = null;
        App.contactsAllMap = new HashMap<>();
        App.userInfo = null;
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        App.setContactList(new HashMap<>(Map.of("item_new_friends", newFriends)));
        App.userInfoById = new HashMap<>();
        App.setUserId("u1");
        // Sets the app's user to `u1` before the chat login, so the app and chat agree on the
        // current user.
        App.getInstance().setUserName("u1");
        login("u1");
    }

    protected static void login(String id) {
        // Uses the password "p" given to every account by `user()`; the callback ignores the
        // outcome.
        EMChatManager.getInstance().login(id, "p", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The main screen once its own first sync with the chat server has answered, so that answer reaches no later step. */
    protected static ActivityController<MainActivity> mainScreen() {
        // A one-element array lets the lambda set the flag.
        boolean[] synced = {false};
        HXSDKHelper.HXSyncListener first = success -> synced[0] = true;
        // The listener is added before the screen is built, so the first answer cannot be missed.
        DemoHXSDKHelper.getInstance().addSyncContactListener(first);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> synced[0]));
        DemoHXSDKHelper.getInstance().removeSyncContactListener(first);
        return main;
    }

    protected static void depart(String id, String name) {
        Map<String, Object> d = new HashMap<>();
        d.put("id", id);
        d.put("name", name);
        // Parent "00" makes the department top-level, and "public" keeps it listed; tests override
        // either value for nesting or hiding.
        d.put("parentId", "00");
        d.put("type", "public");
        ContactsApi.departs.add(d);
    }

    protected static void user(String id, String name, String depart) throws Exception {
        Map<String, Object> u = new HashMap<>();
        u.put("id", id);
        // Only the id's second character is used; for example "u3" gives "13800000003", which is
        // both login name and phone.
        u.put("username", "1380000000" + id.charAt(1));
        u.put("phonenum", "1380000000" + id.charAt(1));
        u.put("name", name);
        u.put("userType", "within");
        Db.users.add(u);
        ContactsApi.departOf.put(id, depart);
        // Each user also gets a chat account with password "p", so `login` works for them.
        EMChatManager.getInstance().createAccountOnServer(id, "p");
    }

    /** Row texts of a list: "letter:name" where the row shows a letter, else the name. */
    protected static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // The adapter is checked each pass; a list without one yields "".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.header);
            // Row layouts without a visible header give just the name, so department rows read
            // "办公室;" and people under a letter read "L:李四;".
            sb.append(header != null && header.getVisibility() == View.VISIBLE ? header.getText() + ":" : "")
                    .append(((TextView) row.findViewById(R.id.name)).getText()).append(';');
        }
        return sb.toString();
    }
}
