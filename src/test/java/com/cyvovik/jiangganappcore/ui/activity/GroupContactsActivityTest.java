/*
 * Covers chat groups built on the seeded contacts. A new group gets its name and members through
 * the picker screen and then appears on the groups screen. The picker's search leaves out people
 * in private departments. The groups screen sorts a nameless person under "#" and shows a search
 * hint. A group owner removes a member and opens the group's QR code, and another user joins a
 * public group. Groups are created in the chat SDK, so names are made unique with
 * `System.nanoTime()`.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.ContactsApi;
import backend.Db;

public class GroupContactsActivityTest extends ContactsTestBase {

    @Test
    public void newGroupWithPickedMembersIsListed() {
        // The controller is kept so that the screen can later be paused and resumed to reload its
        // list.
        ActivityController<GroupContactsActivity> groups = Robolectric.buildActivity(GroupContactsActivity.class).setup();
        groups.get().findViewById(R.id.contacts_new_group_layout).performClick();
        NewGroupActivity newGroup = Robolectric.buildActivity(NewGroupActivity.class,
                shadowOf(groups.get()).getNextStartedActivity()).setup().get();
        // Saving without a name only warns.
        newGroup.findViewById(R.id.btn_save).performClick();
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) newGroup.findViewById(R.id.edit_group_name)).setText("工作群" + System.nanoTime());
        // Saving with a name opens the member picker for a result.
        newGroup.findViewById(R.id.btn_save).performClick();
        Intent pickIntent = shadowOf(newGroup).getNextStartedActivityForResult().intent;
        GroupInContactsActivity pick = Robolectric.buildActivity(GroupInContactsActivity.class, pickIntent).setup().get();
        ListView list = pick.findViewById(R.id.group_in_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3)); // 好友 办公室 财务科
        // The first click opens 办公室; the second click, on the refreshed list, picks the member.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // 李四
        // `check` confirms the choice and sets the result, which is handed back to the new-group
        // screen as if the picker had returned.
        pick.check(null);
        shadowOf(newGroup).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        // Receiving the members creates the group and closes the new-group screen.
        assertTrue(newGroup.isFinishing());
        // Resuming reloads the list, and the new group is at its end.
        groups.pause().resume();
        ListView groupList = groups.get().findViewById(R.id.contacts_new_group_list);
        EMGroup group = (EMGroup) groupList.getAdapter().getItem(groupList.getAdapter().getCount() - 1);
        // The creator `u1` comes first, then the picked member.
        assertEquals(Arrays.asList("u1", "u2"), group.getMembers());
    }

    @Test
    public void memberPickerSearchSkipsHiddenAndIncompletePeopleAndEmptyDepartments() {
        // Index 1 is 财务科, now hidden; index 0 of `Db.users` is 张三, now without a phone; the empty
        // department stays listed.
        ContactsApi.departs.get(1).put("type", "private"); // 财务科
        Db.users.get(0).remove("phonenum"); // 张三
        depart("d3", "空部门");
        GroupInContactsActivity pick = Robolectric.buildActivity(GroupInContactsActivity.class).setup().get();
        ListView list = pick.findViewById(R.id.group_in_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3)); // 好友 办公室 空部门
        EditText search = pick.findViewById(R.id.contacts_search_edit);
        search.setText("李");
        assertEquals("李四;", rows(list));
        // 王五 is in the hidden department, so the search finds nobody and the hint shows.
        search.setText("王");
        assertEquals(View.VISIBLE, pick.findViewById(R.id.contacts_search_hint).getVisibility());
        search.setText("");
        // Row 2 opens the empty department; after choose-all and a search typed and cleared, its
        // list stays empty.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        pick.findViewById(R.id.contacts_all_choose).performClick();
        search.setText("李");
        search.setText("");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void groupsScreenIndexesNamelessPeopleAndHidesTheHintWhenCleared() throws Exception {
        // The new user has an empty name; `setUserType("1")` and fresh lists make the screen
        // rebuild `contactsUserList`, with the nameless person last under "#".
        user("u4", "", "d2");
        App.setUserType("1");
        App.contactsPersonList = new ArrayList<>();
        App.contactsUserList = new ArrayList<>();
        GroupContactsActivity groups = Robolectric.buildActivity(GroupContactsActivity.class).setup().get();
        assertTrue(waitFor(() -> App.contactsUserList.size() == 4));
        assertEquals("#", App.contactsUserList.get(3).getHeader());
        EditText search = groups.findViewById(R.id.contacts_group_search_edit);
        // No group has this name, so the hint shows; clearing the text hides it.
        search.setText("没有的群");
        assertEquals(View.VISIBLE, groups.findViewById(R.id.contacts_group_search_hint).getVisibility());
        search.setText("");
        assertEquals(View.GONE, groups.findViewById(R.id.contacts_group_search_hint).getVisibility());
    }

    @Test
    public void ownerRemovesAMemberInGroupDetails() throws Exception {
        // Created by the logged-in `u1` with two more members, giving three.
        EMGroup group = EMGroupManager.getInstance().createPrivateGroup("小组", "", new String[]{"u2", "u3"});
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("groupId", group.getGroupId())).setup().get();
        GridView grid = details.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount()); // 三个成员和"+"
        // Position 1 is `u2`; its delete icon asks for confirmation.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_contacts_info_del).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the removal posted after the confirmation before the members are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("u1", "u3"), group.getMembers());
        assertEquals(3, grid.getAdapter().getCount());
        // The QR button opens a screen whose image must have been drawn.
        details.findViewById(R.id.btn_qr).performClick();
        GroupQRImageActivity qr = Robolectric.buildActivity(GroupQRImageActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable());
    }

    @Test
    public void anotherUserJoinsAPublicGroup() throws Exception {
        // `u1` creates the group with no other members; the chat login then switches to `u3`.
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("公开群" + System.nanoTime(), "", new String[0]);
        login("u3");
        PublicGroupsActivity groups = Robolectric.buildActivity(PublicGroupsActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.list);
        int position = 0;
        // The adapter's items are group names, so the loop stops at this group's row.
        while (!group.getGroupName().equals(list.getAdapter().getItem(position))) {
            position++;
        }
        list.performItemClick(null, position, position);
        GroupSimpleDetailActivity detail = Robolectric.buildActivity(GroupSimpleDetailActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // Joining shows the joined toast and adds `u3` after the owner.
        detail.findViewById(R.id.btn_add_to_group).performClick();
        assertEquals("已加入群聊", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("u1", "u3"), group.getMembers());
    }
}
