/*
 * Robolectric tests that drive the assignment screens from end to end against in-memory backend
 * data: the users in Db.users and the assignments in AssignmentApi.assignments. Each test starts
 * from the state that users() resets, may add stored assignments through seed(), then builds
 * activities, clicks their views and checks what lists, toasts and results show. Results are
 * carried by hand from the activity that set them to the one that started it, and asynchronous
 * loads are awaited through waitFor. The private helpers at the end locate a tab's list, count its
 * rows without the footer, read texts, find views by text and send touches.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.ui.calendar.CalendarMainActivity;
import com.cyvovik.jiangganappcore.ui.calendar.doim.CustomDate;
import com.cyvovik.jiangganappcore.ui.calendar.widget.CalendarView;
import com.cyvovik.jiangganappcore.ui.calendar.widget.CustomViewPagerAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.utils.SystemSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.AssignmentApi;
import backend.Db;

public class AssignmentTest extends AppTestBase {

    /**
     * Runs before every test. The three static collections are cleared first because they are
     * shared across tests, and leftovers would change row counts. The phone number is built from
     * the id's second character, so u2 gets "13800000002". u1 becomes the current user, which
     * makes it the creator in seed(). External storage is reported as mounted.
     */
    @Before
    public void users() {
        Db.users.clear();
        AssignmentApi.assignments.clear();
        App.assignContactsPersonList.clear();
        for (String[] u : new String[][]{{"u1", "张三"}, {"u2", "李四"}, {"u3", "王五"}}) {
            Map<String, Object> user = new HashMap<>();
            user.put("id", u[0]);
            user.put("name", u[1]);
            user.put("phonenum", "1380000000" + u[0].charAt(1));
            Db.users.add(user);
        }
        App.userId = "u1";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void createdAssignmentForTwoExecutorsIsListedUnderExecuting() {
        AssignmentAddActivity add = Robolectric.buildActivity(AssignmentAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.assiTitle)).setText("清理楼道");
        add.findViewById(R.id.assignAddNext).performClick();
        AssignmentAddInfoActivity info = Robolectric.buildActivity(AssignmentAddInfoActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();

        info.findViewById(R.id.choose_contacts_layout).performClick();
        // The picker is started for a result. The same intent is later passed to receiveResult, so
        // that the result is matched to this request.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        ContactsGroupActivity group = Robolectric.buildActivity(ContactsGroupActivity.class, pick).setup().get();
        ListView people = (ListView) group.findViewById(R.id.contacts_group_list);
        // Exactly two rows are expected: the later checks show they are 李四 and 王五, not the current
        // user u1.
        assertTrue(waitFor(() -> people.getChildCount() == 2));
        for (int i = 0; i < 2; i++) {
            ((CheckBox) people.getChildAt(i).findViewById(R.id.pick_contacts_group_check)).setChecked(true);
        }
        group.findViewById(R.id.contacts_confirm).performClick();
        // Robolectric does not hand the picker's result back to an activity built separately, so
        // the result is delivered here explicitly.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        assertEquals("李四,王五", text(info, R.id.choose_contacts_text));
        // A second picker is built before sending. The last assertion checks it still lists two
        // people, so picking and sending do not shrink what a fresh picker offers.
        ListView again = (ListView) Robolectric.buildActivity(ContactsGroupActivity.class, pick).setup().get()
                .findViewById(R.id.contacts_group_list);

        info.findViewById(R.id.sendAssign).performClick();
        assertTrue(waitFor(info::isFinishing));
        AssignmentListActivity list = Robolectric.buildActivity(AssignmentListActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ListView executing = list(list, AssignmentExecuteFragment.class);
        assertTrue(waitFor(() -> rows(executing) == 1));
        View row = executing.getAdapter().getView(0, null, executing);
        assertEquals("清理楼道", text(row, R.id.assignTitle));
        // The names are joined with a trailing space, while the chosen-contacts text above is
        // comma-joined. Progress reads replies over executors: 0 of 2.
        assertEquals("李四 王五 ", text(row, R.id.assignExecuteName));
        assertEquals("0/2", text(row, R.id.assignProgressText));
        assertEquals(2, again.getAdapter().getCount());
    }

    @Test
    public void finishingReplyMovesAssignmentToFinished() {
        seed("修路灯", "u2");
        App.userId = "u2";
        AssignmentListActivity list = Robolectric.buildActivity(AssignmentListActivity.class).setup().get();
        ListView executing = list(list, AssignmentExecuteFragment.class);
        ListView finished = list(list, AssignmentFinishedFragment.class);
        assertTrue(waitFor(() -> rows(executing) == 1));
        executing.getAdapter().getView(0, null, executing).findViewById(R.id.assignmentReply).performClick();

        AssignmentReplyActivity reply = Robolectric.buildActivity(AssignmentReplyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((CheckBox) reply.findViewById(R.id.replyCheck)).setChecked(true);
        ((EditText) reply.findViewById(R.id.replyContent)).setText("已修好");
        reply.findViewById(R.id.replyOk).performClick();
        // Both lists are polled together, so the test fails unless the assignment leaves executing
        // and also appears in finished.
        assertTrue(waitFor(() -> rows(finished) == 1 && rows(executing) == 0));
        View row = finished.getAdapter().getView(0, null, finished);
        assertEquals("已完成", text(row, R.id.assignState));
        // The finished row nests its own action list. Its first action row carries the reply text.
        assertEquals("已修好", text(((ListView) row.findViewById(R.id.assignmentTaskList)).getAdapter()
                .getView(0, null, finished), R.id.item_action_msg));
    }

    @Test
    public void creatorCancelsAnExecutingAssignment() {
        seed("修路灯", "u2");
        AssignmentListActivity list = Robolectric.buildActivity(AssignmentListActivity.class).setup().get();
        ListView executing = list(list, AssignmentExecuteFragment.class);
        assertTrue(waitFor(() -> rows(executing) == 1));
        executing.getAdapter().getView(0, null, executing).findViewById(R.id.assignmentCancelDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> rows(executing) == 0));
        assertEquals("2", AssignmentApi.assignments.get(0).get("assignState"));

        // A fresh list activity reloads from the backend and shows the assignment under the
        // canceled tab.
        ListView canceled = list(Robolectric.buildActivity(AssignmentListActivity.class).setup().get(),
                AssignmentCanceledFragment.class);
        assertTrue(waitFor(() -> rows(canceled) == 1));
    }

    @Test
    public void calendarReturnsThePickedDate() {
        AssignmentAddInfoActivity info = Robolectric.buildActivity(AssignmentAddInfoActivity.class,
                new Intent().putExtra("assignTitle", "巡查")).setup().get();
        info.findViewById(R.id.selectTimeLayout).performClick();
        Intent calendarIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        CalendarMainActivity calendar = Robolectric.buildActivity(CalendarMainActivity.class, calendarIntent).setup().get();
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.selectTimeViewpager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // The adapter holds five recycled views, and page n uses views[n % 5]. The view found this
        // way is the one showing the page just moved to.
        CalendarView nextMonth = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter()).getViews()[pager.getCurrentItem() % 5];
        CustomDate next = new CustomDate().addMonths(1);
        assertEquals(next.year + "年" + next.month + "月", text(calendar, R.id.selectedMonth));
        find(nextMonth, "15").performClick();
        calendar.findViewById(R.id.selectTimeConfirm).performClick();

        shadowOf(info).receiveResult(calendarIntent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        // The month is zero-padded, so March would give "<year>-03-15".
        assertEquals(String.format("%d-%02d-15", next.year, next.month), text(info, R.id.executeTimeText));
    }

    @Test
    public void checkInShowsTheLocatedPosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AssignmentAddActivity add = Robolectric.buildActivity(AssignmentAddActivity.class).setup().get();
        add.findViewById(R.id.position).performClick();
        Intent mapIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        CheckinMapActivity map = Robolectric.buildActivity(CheckinMapActivity.class, mapIntent).setup().get();
        // Running the main looper lets the map deliver the located position before confirm is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.positionConfirm).performClick();

        shadowOf(add).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // Coordinates are shown with six decimals, so 30.2741 reads 30.274100.
        assertEquals("北纬30.274100 东经120.155100", text(add, R.id.assignmentPosition));
    }

    @Test
    public void assignmentWithoutExecutorIsNotCreated() {
        AssignmentAddInfoActivity info = Robolectric.buildActivity(AssignmentAddInfoActivity.class,
                new Intent().putExtra("assignTitle", "巡查")).setup().get();
        info.findViewById(R.id.sendAssign).performClick();
        assertTrue(waitFor(info::isFinishing));
        assertTrue(AssignmentApi.assignments.isEmpty());
    }

    @Test
    public void emptyReplyIsNotSent() {
        AssignmentReplyActivity reply = Robolectric.buildActivity(AssignmentReplyActivity.class,
                new Intent().putExtra("assignId", "1").putExtra("assignmentType", "receiver.assignment.execute.reply"))
                .setup().get();
        ((EditText) reply.findViewById(R.id.replyContent)).setText("  ");
        reply.findViewById(R.id.replyOk).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
    }

    @Test
    public void closedListLeavesNoReceiverBehind() {
        Robolectric.buildActivity(AssignmentListActivity.class).setup().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver.toString(), w.broadcastReceiver.getClass().getName().contains(".assignment."));
        }
    }

    @Test
    public void pageThatFailedToLoadIsAskedForAgain() {
        for (int i = 0; i < 6; i++) {
            seed("巡查" + i, "u2");
            AssignmentApi.assignments.get(i).put("assignState", "1");
        }
        AssignmentListActivity list = Robolectric.buildActivity(AssignmentListActivity.class).setup().get();
        ListView finished = list(list, AssignmentFinishedFragment.class);
        assertTrue(waitFor(() -> rows(finished) == 5));
        // Points the "server" property at port 1 on the local host, so the next page request
        // fails, as the toast check confirms. startBackend is called before the retry, which then
        // returns the sixth row.
        System.setProperty("server", "http://127.0.0.1:1");
        ((LoadMoreListView.ILoadListener) tab(list, AssignmentFinishedFragment.class)).onLoad();
        assertTrue(waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast())));
        startBackend();
        ((LoadMoreListView.ILoadListener) tab(list, AssignmentFinishedFragment.class)).onLoad();
        assertTrue(waitFor(() -> rows(finished) == 6));
    }

    @Test
    public void redoIsOfferedToTheCreatorOnEachExecutorsLatestFinish() {
        seed("修路灯", "u2", "u3");
        List<Map<String, Object>> actions = (List<Map<String, Object>>) AssignmentApi.assignments.get(0).get("actionData");
        for (String[] a : new String[][]{{"1", "u3"}, {"0", "u2"}, {"1", "u2"}}) {
            Map<String, Object> action = new HashMap<>();
            action.put("actionState", a[0]);
            action.put("executeUserId", a[1]);
            actions.add(action);
        }
        ListView executing = list(Robolectric.buildActivity(AssignmentListActivity.class).setup().get(),
                AssignmentExecuteFragment.class);
        assertTrue(waitFor(() -> rows(executing) == 1));
        // Rows 0, 1, 2 and then 0 again are bound. Row 0 must show redo both times, so its
        // visibility does not depend on what was bound before it.
        assertEquals("YNNY", redo(executing, 0, 1, 2, 0));

        // As u2, an executor rather than the creator, none of the action rows show redo.
        App.userId = "u2";
        ListView executor = list(Robolectric.buildActivity(AssignmentListActivity.class).setup().get(),
                AssignmentExecuteFragment.class);
        assertTrue(waitFor(() -> rows(executor) == 1));
        assertEquals("NNN", redo(executor, 0, 1, 2));
    }

    @Test
    public void playingARecordingAgainReleasesTheLastPlayer() {
        // The backend answers the voice path with 44 zero bytes, so the row has a recording to
        // fetch.
        backend.on("/FreeApp/upload/voice.wav", r -> new byte[44]);
        seed("修路灯", "u2");
        Map<String, Object> wav = new HashMap<>();
        wav.put("path", "upload/voice.wav");
        wav.put("filetype", "wav");
        AssignmentApi.assignments.get(0).put("assignFilePath", Collections.singletonList(wav));
        ListView executing = list(Robolectric.buildActivity(AssignmentListActivity.class).setup().get(),
                AssignmentExecuteFragment.class);
        assertTrue(waitFor(() -> rows(executing) == 1));
        View record = executing.getAdapter().getView(0, null, executing).findViewById(R.id.assignment_recode_layout);
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, so the player from each click can be
        // inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The first click is retried until a player exists, because the recording has to arrive
        // first. The second click must create a second player and move the first to END, the
        // released state.
        assertTrue(waitFor(() -> record.performClick() && !players.isEmpty()));
        record.performClick();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void recordingEndsWithTheTouchOrTheScreen() throws Exception {
        File folder = new File(SystemSettings.getHzflRecordPath());
        // The record folder is deleted and replaced by a plain file of the same name. Starting a
        // recording then fails with "No SDCard". Both calls must return true, so the folder has to
        // exist and be empty.
        assertTrue(folder.delete() && folder.createNewFile());
        press(Robolectric.buildActivity(ActivityRecord.class).setup().get(), MotionEvent.ACTION_DOWN);
        assertEquals("No SDCard", ShadowToast.getTextOfLatestToast());
        // The file is removed, so the later recordings can use the path again.
        assertTrue(folder.delete());

        ActivityController<ActivityRecord> record = Robolectric.buildActivity(ActivityRecord.class).setup();
        press(record.get(), MotionEvent.ACTION_DOWN);
        press(record.get(), MotionEvent.ACTION_CANCEL);
        // After a cancelled touch, nothing may still be scheduled a second later, and the screen
        // stays open.
        assertTrue(quiet());
        assertFalse(record.get().isFinishing());
        press(record.get(), MotionEvent.ACTION_DOWN);
        record.get().onBackPressed();
        // Back is pressed during a recording, and the activity is taken through to destroyed.
        // Afterwards no scheduled work may remain.
        record.pause().stop().destroy();
        assertTrue(quiet());
    }

    @Test
    public void deletedAttachmentsAreNotSent() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.wav");
        try (FileOutputStream out = new FileOutputStream(picture); FileOutputStream wav = new FileOutputStream(take)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            wav.write(new byte[44]);
        }
        AssignmentAddActivity add = Robolectric.buildActivity(AssignmentAddActivity.class).setup().get();
        // Gives the content resolver a stream for a MediaStore image entry. The photo handling can
        // then write there.
        shadowOf(add.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        add.sendBroadcast(new Intent("receiver.select.photo.success")
                .putExtra("imglist", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // Each attachment shows a dialog while it is processed, and the test waits for it to
        // close.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        add.findViewById(R.id.record).performClick();
        Intent recorder = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(recorder, Activity.RESULT_OK, new Intent()
                .putExtra("recordFilePath", take.getPath()).putExtra("recordTime", "6"));
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));

        GridView grid = (GridView) add.findViewById(R.id.assignPhotoGridview);
        // A long press on the first grid cell, confirmed, removes the photo.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.assiTitle)).setText("清理楼道");
        add.findViewById(R.id.assignAddNext).performClick();
        // The file-path extra must be a single entry with no comma, ending in take.wav. This shows
        // the deleted photo is no longer sent.
        assertTrue(shadowOf(add).getNextStartedActivity().getStringExtra("assignFilePath").matches("[^,]*take\\.wav"));
        add.findViewById(R.id.voiceDelete).performClick();
        add.findViewById(R.id.assignAddNext).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        // The two extras are concatenated, and a null would read "null". Both must therefore be
        // non-null and empty once the recording is deleted.
        assertEquals("", next.getStringExtra("assignFilePath") + next.getStringExtra("assignFileName"));
        assertNull(next.getStringExtra("assignRecordTime"));
    }

    /** An assignment of u1's with the executors given, as the backend stores a created one. */
    private static void seed(String title, String... executors) {
        // Every seeded assignment gets id "1", belongs to u1, is not important and is in state
        // "0". Each executor has link type "1" and update state "0". The action list starts empty,
        // for tests to append to.
        Map<String, Object> a = new HashMap<>();
        a.put("id", "1");
        a.put("userId", "u1");
        a.put("assignTitle", title);
        a.put("isImportant", "N");
        a.put("assignState", "0");
        List<Map<String, Object>> people = new ArrayList<>();
        for (String id : executors) {
            Map<String, Object> e = new HashMap<>();
            e.put("executorUserId", id);
            e.put("linkType", "1");
            e.put("updateState", "0");
            people.add(e);
        }
        a.put("executorUserData", people);
        a.put("actionData", new ArrayList<>());
        AssignmentApi.assignments.add(a);
    }

    /**
     * All three tabs keep their list under the same id, so only the fragment class tells them
     * apart.
     */
    private static ListView list(AssignmentListActivity activity, Class<? extends Fragment> tab) {
        return (ListView) tab(activity, tab).getView().findViewById(R.id.assignmentExecuteListview);
    }

    /**
     * Returns the first attached fragment of the given class. It throws an AssertionError naming
     * the class when that tab is missing.
     */
    private static Fragment tab(AssignmentListActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(tab);
    }

    /** Binds the action rows of a list's first assignment in the order given, as a list does: Y where redo shows. */
    private static String redo(ListView list, int... rows) {
        // Each row is built fresh with a null convertView. Only the order of binding can carry
        // state from one row to the next.
        ListAdapter actions = ((ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.assignmentTaskList)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int row : rows) {
            shown.append(actions.getView(row, null, list).findViewById(R.id.item_action_redo).getVisibility() == View.VISIBLE ? "Y" : "N");
        }
        return shown.toString();
    }

    /** A touch on the record button. */
    private static void press(ActivityRecord record, int action) {
        // The touch lands one pixel inside the button's top-left corner in window coordinates. It
        // is sent to the activity's onTouchEvent rather than to the button, with zero down and
        // event times.
        int[] at = new int[2];
        record.findViewById(R.id.btn_record).getLocationInWindow(at);
        record.onTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
    }

    /** Nothing left to run on the main looper a second on. */
    private static boolean quiet() {
        // Advances the paused main looper by one second. A zero next-task time means nothing is
        // left scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Rows of a list, less its footer. */
    private static int rows(ListView list) {
        // A list with no adapter yet counts as empty, and one footer row is always subtracted. A
        // footer-only adapter of count 1 therefore gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
    }

    private static String text(Activity activity, int id) {
        // Searches the window's decor view, so any view in the activity's layout can be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, in child order: returns the first TextView whose text equals the given string
     * exactly, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
