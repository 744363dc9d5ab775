/*
 * Exercises the organisation address book against the departments, users and chat accounts seeded
 * by `ContactsTestBase`. The tests cover the department and people pages, the user detail and chat
 * hand-off, search, and hiding private departments. They also check the back button to the user's
 * own department, reuse of contacts that were already fetched, the entry from the "mine" tab, and
 * the polling receiver that refreshes `App.contactsAllMap`. Each test waits with `waitFor` for the
 * asynchronous fetch before reading rows through `rows`.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.utils.PollingTaskReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.ContactsApi;

public class ActivityGroupContactsTest extends ContactsTestBase {

    @Test
    public void addressBookListsDepartmentsPeopleUnderTheirLetters() throws Exception {
        // The new department lands at index 2 of `departs`, after `d1` and `d2` from `seed`, which
        // is why the next line addresses it by that index.
        depart("d3", "保密室");
        ContactsApi.departs.get(2).put("type", "private");
        user("u4", "赵六", "d3"); // 私有部门的人不列出，也搜不到
        ActivityGroupContacts activity = Robolectric.buildActivity(ActivityGroupContacts.class).setup().get();
        final ListView list = activity.findViewById(R.id.contacts_list);
        // 部门页：本人所在的办公室
        assertTrue(waitFor(() -> rows(list).equals("L:李四;Z:张三;")));
        // Switches to the department list; only top-level public departments appear, so the
        // private 保密室 is absent.
        activity.findViewById(R.id.contacts_layout).performClick();
        assertEquals("办公室;财务科;", rows(list));
        // Row 1 is 财务科, whose only member is 王五.
        list.performItemClick(null, 1, 1);
        assertEquals("W:王五;", rows(list));
        list.performItemClick(null, 0, 0);
        ActivityContactsUserDetail detail = Robolectric.buildActivity(ActivityContactsUserDetail.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // `user()` builds the phone number as "1380000000" plus the id's second character, so `u3`
        // gets "13800000003".
        assertEquals("13800000003", ((TextView) detail.findViewById(R.id.phoneText)).getText().toString());
        detail.findViewById(R.id.contactsPersonChat).performClick();
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        assertEquals("u3", shadowOf(detail).getNextStartedActivity().getStringExtra("userId"));

        ((EditText) activity.findViewById(R.id.contacts_search_edit)).setText("赵");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contacts_search_hint).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void departmentTabGoesBackToTheUsersDepartment() throws Exception {
        // 文书组 is made a child of `d1`, and `u2` is moved into it by overwriting its department.
        depart("d3", "文书组");
        ContactsApi.departs.get(2).put("parentId", "d1");
        ContactsApi.departOf.put("u2", "d3");
        ActivityGroupContacts activity = Robolectric.buildActivity(ActivityGroupContacts.class).setup().get();
        ListView list = activity.findViewById(R.id.contacts_list);
        // The user's department page lists its sub-department first, then the people left directly
        // in `d1`.
        assertTrue(waitFor(() -> rows(list).equals("文书组;Z:张三;")));
        list.performItemClick(null, 0, 0);
        assertEquals("L:李四;", rows(list));
        activity.findViewById(R.id.goback).performClick();
        assertEquals("文书组;Z:张三;", rows(list));

        // 再次打开：用已取得的通讯录
        ActivityGroupContacts again = Robolectric.buildActivity(ActivityGroupContacts.class).setup().get();
        ListView againList = again.findViewById(R.id.contacts_list);
        againList.performItemClick(null, 0, 0);
        assertEquals("L:李四;", rows(againList));
    }

    @Test
    public void minePageOpensTheAddressBook() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // The last tab opens the "mine" page.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.lv_mine) != null));
        ListView mine = main.findViewById(R.id.lv_mine);
        // Row 6 of the mine list is the address-book entry.
        assertEquals("组织通讯录", ((TextView) mine.getAdapter().getView(6, null, mine)).getText().toString());
        mine.performItemClick(null, 6, 6);
        ActivityGroupContacts book = Robolectric.buildActivity(ActivityGroupContacts.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> rows(book.findViewById(R.id.contacts_list)).equals("L:李四;Z:张三;")));
        controller.destroy();
    }

    @Test
    public void pollingRefreshesTheAddressBook() {
        // The polling broadcast for user `u1` refetches the address book into
        // `App.contactsAllMap`, keyed by department id, and records `u1`'s department.
        new PollingTaskReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("receiver_polling_task").putExtra("userid", "u1"));
        assertTrue(waitFor(() -> App.contactsAllMap.get("d2") != null));
        assertEquals("d1", App.loggingDeptId);
        assertEquals("王五", App.contactsAllMap.get("d2").get(0).getName());
    }
}
