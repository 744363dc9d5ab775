package com.cyvovik.jiangganappcore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.ui.activity.ActivityFriends;
import com.cyvovik.jiangganappcore.ui.activity.AddContactActivity;
import com.cyvovik.jiangganappcore.ui.activity.ContactsTestBase;
import com.cyvovik.jiangganappcore.ui.adapter.ContactsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class FragmentContactsTest extends ContactsTestBase {

    @Test
    public void addedFriendShowsInTheContactsList() {
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.findViewById(R.id.iv_add_friend).performClick();
        assertEquals("请输入正确的手机号码或用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_note)).setText("王");
        add.findViewById(R.id.iv_add_friend).performClick();
        ListView found = add.findViewById(R.id.add_contact_list);
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        found.getAdapter().getView(0, null, found).findViewById(R.id.indicator).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        assertTrue(waitFor(() -> add.getString(R.string.send_successful).equals(ShadowToast.getTextOfLatestToast())));

        DemoHXSDKHelper.getInstance();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentContacts()).commitNow();
        ListView list = host.findViewById(R.id.list);
        ContactsAdapter adapter = (ContactsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(waitFor(() -> adapter.getCount() == 1));
        assertEquals("王五", adapter.getItem(0).getUser_name());
    }

    /** LoopService's polling broadcast reaches PollingTaskReceiver, which loads the address book again. */
    @Test
    public void pollingRefreshesTheAddressBook() {
        App.contactsPersonList = new ArrayList<>();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("receiver_polling_task")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("userid", "u1"));
        assertTrue(waitFor(() -> App.contactsPersonList.size() == 3));
        assertEquals("d1", App.loggingDeptId);
    }

    private static User friend(String id, String header) {
        User user = new User();
        user.setUsername(id);
        user.setUserid(id);
        user.setHeader(header);
        return user;
    }

    @Test
    public void friendsListedUnderTheirLetters() {
        new UserDao(RuntimeEnvironment.getApplication()).saveContactList(Arrays.asList(friend("u3", "W"), friend("u2", "L")));
        App.setContactList(null);
        ActivityFriends friends = Robolectric.buildActivity(ActivityFriends.class).setup().get();
        ListView list = friends.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(list).equals("L:李四;W:王五;")));
        list.performItemClick(null, 1, 1);
        assertEquals("u3", shadowOf(friends).getNextStartedActivity().getStringExtra("username"));
    }
}
