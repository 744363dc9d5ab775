/*
 * Checks the phone-contacts screens against a fake contacts provider. Contacts are listed and
 * indexed by letter, and a contact whose number matches an app user is shown as that user, while
 * others show a no-info view. Friend requests and chat open by the matched user id, and saved
 * invitations appear on the new-friends screen. The `Phones` provider answers every query with the
 * same four rows, and the user matches come from the users seeded by `ContactsTestBase`.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.chat.bean.InviteMessage;
import com.cyvovik.jiangganappcore.chat.db.InviteMessgeDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class ActivityPhoConactsTest extends ContactsTestBase {

    /** The phone's contacts provider: 张三 and 李四 are users of the app, Bob and a number without a name are not. */
    public static class Phones extends ContentProvider {
        /**
         * Returning true reports that the provider started.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rows are built to match the screen's own projection, so that projection must have
            // exactly four columns; the same rows come back whatever the uri, selection or sort.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number carries spaces, which the lookup has to cope with to find 张三.
            cursor.addRow(new Object[]{"张三", "138 0000 0001", 0, 1});
            cursor.addRow(new Object[]{"Bob", "555-01", 0, 2});
            cursor.addRow(new Object[]{"李四", "13800000002", 0, 3});
            // A contact without a name still appears, listed by its number under "#".
            cursor.addRow(new Object[]{null, "13900000009", 0, 4});
            return cursor;
        }

        /**
         * Only `query` serves data; the write methods change nothing and report null or zero.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String text(ActivityPhoneConnactInfo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneContactsUnderTheirLettersAndFoundAsUsers() {
        // Registering under the "com.android.contacts" authority routes the screen's contact
        // queries to `Phones`.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Phones());
        ActivityPhoConacts activity = Robolectric.buildActivity(ActivityPhoConacts.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Sorted with "#" first and then by letter; the nameless contact shows its number.
        assertEquals("#:13900000009;B:Bob;L:李四;Z:张三;", rows(list));
        assertArrayEquals(new Object[]{"#", "B", "L", "Z"}, ((SectionIndexer) list.getAdapter()).getSections());

        // Row 2 is 李四, whose number belongs to user `u2`.
        list.performItemClick(null, 2, 2);
        ActivityPhoneConnactInfo info = Robolectric.buildActivity(ActivityPhoneConnactInfo.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> info.findViewById(R.id.layout_userinfo).getVisibility() == View.VISIBLE));
        assertEquals("服务号: u2", text(info, R.id.tv_username));

        // Row 1 is Bob, who matches no user; the message button getting a listener marks that the
        // lookup has finished.
        list.performItemClick(null, 1, 1);
        ActivityPhoneConnactInfo bob = Robolectric.buildActivity(ActivityPhoneConnactInfo.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> bob.findViewById(R.id.btn_msg).hasOnClickListeners()));
        assertEquals(View.VISIBLE, bob.findViewById(R.id.tv_no_info).getVisibility());
    }

    @Test
    public void phoneContactIsAddedAndChattedByUserId() {
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Phones());
        ActivityPhoConacts activity = Robolectric.buildActivity(ActivityPhoConacts.class).setup().get();
        ((ListView) activity.findViewById(R.id.list)).performItemClick(null, 2, 2);
        ActivityPhoneConnactInfo info = Robolectric.buildActivity(ActivityPhoneConnactInfo.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> info.findViewById(R.id.btn_msg).hasOnClickListeners()));
        // The add button sends a friend request to the matched user.
        info.findViewById(R.id.btn_add).performClick();
        assertTrue(waitFor(() -> "发送请求成功，等待对方验证".equals(ShadowToast.getTextOfLatestToast())));
        info.findViewById(R.id.btn_msg).performClick();
        // The chat opens with the matched user id, not the phone number.
        assertEquals("u2", shadowOf(info).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void invitationsAreListed() {
        InviteMessage msg = new InviteMessage();
        msg.setFrom("u2");
        msg.setReason("加个好友呗");
        msg.setTime(System.currentTimeMillis());
        // The message is stored through the same DAO the new-friends screen reads.
        new InviteMessgeDao(RuntimeEnvironment.getApplication()).saveMessage(msg);
        NewFriendsMsgActivity activity = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals("u2;", rows(list));
    }
}
