/*
 * Runs the contacts features of the main screen end to end through the chat SDK's contact manager:
 * sending and answering friend requests, new friends showing in the contacts tab and the friends
 * list, sync dialogs, reloading the address book on the polling broadcast, and friends grouped by
 * letter. Accounts u1, u2 and u3 are switched with login from ContactsTestBase, so state built
 * under one account is checked under the next within a test. Asynchronous results are awaited
 * through waitFor instead of being asserted at once.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.controller.HXSDKHelper;
import com.cyvovik.jiangganappcore.ui.activity.ActivityFriends;
import com.cyvovik.jiangganappcore.ui.activity.AddContactActivity;
import com.cyvovik.jiangganappcore.ui.activity.ContactsTestBase;
import com.cyvovik.jiangganappcore.ui.activity.MainActivity;
import com.cyvovik.jiangganappcore.ui.activity.NewFriendsMsgActivity;
import com.cyvovik.jiangganappcore.ui.adapter.ContactsAdapter;
import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentContactsTest extends ContactsTestBase {

    @Test
    public void friendRequestWaitsForTheAnswer() throws Exception {
        // The new-friends entry of the contact list, whose unread count must show the pending
        // request once u3 logs in.
        User newFriends = App.getContactList().get("item_new_friends");
        ActivityController<MainActivity> main = mainScreen();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // Clicking add with the note field still empty must be refused with the toast, before any
        // search is made.
        add.findViewById(R.id.iv_add_friend).performClick();
        assertEquals("请输入正确的手机号码或用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_note)).setText("王");
        // The search must return exactly one user, the account the test later logs in as u3.
        add.findViewById(R.id.iv_add_friend).performClick();
        ListView found = add.findViewById(R.id.add_contact_list);
        assertTrue(waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
        found.getAdapter().getView(0, null, found).findViewById(R.id.indicator).performClick();
        // Confirms in the modal dialog. After this the request has only been sent, so u3 must not
        // be a contact yet.
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        assertTrue(waitFor(() -> add.getString(R.string.send_successful).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(EMContactManager.getInstance().getContactUserNames().contains("u3"));

        // As u3, the request from u1 is listed. Agreeing adds u1, and a newly built request list
        // hides the agree button. Logging back in as u1 must then show u3 as a contact.
        login("u3");
        assertEquals(1, newFriends.getUnreadMsgCount());
        ListView msgs = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get().findViewById(R.id.list);
        View row = msgs.getAdapter().getView(0, null, msgs);
        assertEquals("u1", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.agree).performClick();
        assertTrue(waitFor(() -> App.getContactList().containsKey("u1")));
        ListView again = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get().findViewById(R.id.list);
        assertEquals(View.GONE, again.getAdapter().getView(0, null, again).findViewById(R.id.agree).getVisibility());
        login("u1");
        assertTrue(waitFor(() -> App.getContactList().containsKey("u3")));
        main.destroy();
    }

    @Test
    public void agreedFriendShowsAtOnceInTheTabAndTheFriendsList() throws Exception {
        // u3 first invites u2, and u2 later accepts u3 while the main screen is open, so the new
        // friend has to appear without reopening anything.
        login("u3");
        EMContactManager.getInstance().addContact("u2", "加个好友");
        login("u2");
        ActivityController<MainActivity> main = mainScreen();
        ((ViewGroup) main.get().findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        assertTrue(waitFor(() -> main.get().findViewById(R.id.list) != null));
        ListView list = main.get().findViewById(R.id.list);
        // The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
        // reaches the ContactsAdapter rows.
        ContactsAdapter adapter = (ContactsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        EMContactManager.getInstance().acceptInvitation("u3");
        // The accepted friend must become the adapter's last row, and must also appear in a
        // friends screen that is built newly.
        assertTrue(waitFor(() -> adapter.getCount() > 0 && "王五".equals(adapter.getItem(adapter.getCount() - 1).getUser_name())));
        ListView friends = Robolectric.buildActivity(ActivityFriends.class).setup().get().findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(friends).contains("王五")));
        main.destroy();
    }

    @Test
    public void contactsViewMadeAgainSyncsOnce() {
        ActivityController<MainActivity> main = mainScreen();
        ((ViewGroup) main.get().findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        // Waits until the contacts list exists and no dialog from the first load is still showing,
        // so the dialog count below starts from a settled state.
        assertTrue(waitFor(() -> main.get().findViewById(R.id.list) != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        // Fragment index 1 is taken as the contacts fragment. Detaching and attaching it makes its
        // view again, and one sync notification afterwards must add exactly one shown dialog, not
        // one for each time the view was made.
        Fragment contacts = main.get().getSupportFragmentManager().getFragments().get(1);
        main.get().getSupportFragmentManager().beginTransaction().detach(contacts).commitNow();
        main.get().getSupportFragmentManager().beginTransaction().attach(contacts).commitNow();
        int shown = ShadowDialog.getShownDialogs().size();
        HXSDKHelper.getInstance().notifyContactsSyncListener(true);
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() > shown
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // a second sync before the first one's answer leaves no dialog up
        HXSDKHelper.getInstance().notifyContactsSyncListener(true);
        HXSDKHelper.getInstance().notifyContactsSyncListener(true);
        // The two notifications add two more shown dialogs, shown + 3 in all, and none of them may
        // still be showing at the end.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        main.destroy();
    }

    /** LoopService's polling broadcast reaches PollingTaskReceiver, which loads the address book again. */
    @Test
    public void pollingRefreshesTheAddressBook() {
        // Emptied first, so a size of 3 shows that the broadcast's reload filled the list again;
        // that load must also set the department id.
        App.contactsPersonList = new ArrayList<>();
        // setPackage limits the broadcast to this app, so it reaches the app's receiver for the
        // polling action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("receiver_polling_task")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("userid", "u1"));
        assertTrue(waitFor(() -> App.contactsPersonList.size() == 3));
        assertEquals("d1", App.loggingDeptId);
    }

    @Test
    public void friendsListedUnderTheirLetters() throws Exception {
        ActivityController<MainActivity> main = mainScreen();
        EMContactManager.getInstance().addContact("u2", "加个好友");
        // u1 invites u2, u2 accepts, and the test logs back in as u1, so u2 becomes u1's friend.
        login("u2");
        EMContactManager.getInstance().acceptInvitation("u1");
        login("u1");
        // The cached contact list is replaced with an empty map, and the wait shows that it is
        // filled again with u2.
        App.setContactList(new HashMap<>());
        assertTrue(waitFor(() -> App.getContactList().containsKey("u2")));
        ActivityFriends friends = Robolectric.buildActivity(ActivityFriends.class).setup().get();
        ListView list = friends.findViewById(R.id.list);
        // rows renders the list as text. It must start with the L group header followed by the
        // accepted friend.
        assertTrue(waitFor(() -> rows(list).startsWith("L:李四;")));
        list.performItemClick(null, 0, 0);
        // Clicking the first row must start an activity whose username extra is u2.
        assertEquals("u2", shadowOf(friends).getNextStartedActivity().getStringExtra("username"));
        main.destroy();
    }
}
