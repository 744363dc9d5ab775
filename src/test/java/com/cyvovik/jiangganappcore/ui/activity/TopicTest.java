/*
 * Drives the topic screens against TopicApi.topics. The tests cover posting, listing newest first,
 * replying, praising, paging, attaching pictures, and deleting from the main list, the user's own
 * list and the detail screen. Each test starts with no topics and u1 as the current user. Helpers
 * post through ActivityCreateTopic and open lists or details, then wait for an expected row count
 * with footer rows left out. Deletes tap a freshly built row's delete control and confirm the
 * MyDialog without waiting, so several deletes can be issued before any answer arrives.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.bean.expand.AppTopicWithAllInfo;
import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;
import com.cyvovik.jiangganappcore.bean.service.AppTopic;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.ui.cusview.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.TopicApi;

public class TopicTest extends AppTestBase {

    @Before
    public void login() {
        // Topics are cleared first so rows from earlier tests stay out of the counts.
        TopicApi.topics.clear();
        App.setUserId("u1");
        App.getInstance().setUserName("u1");
    }

    private static void post(String text) {
        ActivityCreateTopic create = Robolectric.buildActivity(ActivityCreateTopic.class).setup().get();
        ((EditText) create.findViewById(R.id.et_content)).setText(text);
        create.findViewById(R.id.btn_send).performClick();
        // Waiting for the create screen to finish means the topic is stored before the next post
        // or list.
        assertTrue(waitFor(create::isFinishing));
    }

    private static ListView topicList(ActivityTopic topic, int count) {
        ListView list = topic.findViewById(R.id.lv_bbs);
        // Footers are subtracted so that count is the number of topics shown.
        assertTrue(waitFor(() -> list.getCount() - list.getFooterViewsCount() == count));
        return list;
    }

    private static ActivityTopicInfo detail(String id) {
        Intent intent = new Intent().putExtra(ActivityTopicInfo.TOPIC_ID, id);
        ActivityTopicInfo info = Robolectric.buildActivity(ActivityTopicInfo.class, intent).setup().get();
        // The detail is ready once its time text is filled; a topic that no longer exists finishes
        // the screen instead, which the deletion tests rely on.
        assertTrue(waitFor(() -> ((TextView) info.findViewById(R.id.tv_time)).length() > 0 || info.isFinishing()));
        return info;
    }

    private static ListView mine(int count) {
        ListView list = Robolectric.buildActivity(ActivityRecentTopic.class,
                new Intent().putExtra(ActivityRecentTopic.USER_ID, "u1")).setup().get().findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.getCount() - list.getFooterViewsCount() == count));
        return list;
    }

    /** onCreate and onResume each ask for the first page: lets the second answer land. */
    private static void settle() {
        // The wait is one second of wall-clock time.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
    }

    /** Taps a row's delete and confirms it; the answer is not waited for. */
    private static void delete(ListView list, int row, int deleteId) {
        // getView with a null convert view builds a new row bound to whatever the adapter holds at
        // that position now.
        list.getAdapter().getView(row, null, list).findViewById(deleteId).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).getRight().performClick();
    }

    @Test
    public void postTwoTopicsNewestFirstAndEmptyTextRefused() {
        ActivityCreateTopic create = Robolectric.buildActivity(ActivityCreateTopic.class).setup().get();
        create.findViewById(R.id.btn_send).performClick();
        assertEquals("您还没有输入内容呢！", ShadowToast.getTextOfLatestToast());
        // A refusal means the screen stays open and no topic is stored.
        assertTrue(!create.isFinishing() && TopicApi.topics.isEmpty());

        post("第一条动态");
        post("第二条动态");
        ListView list = topicList(Robolectric.buildActivity(ActivityTopic.class).setup().get(), 2);
        // The later post must be row 0.
        assertEquals("第二条动态", ((AppTopicWithAllInfo) list.getItemAtPosition(0)).appTopicWithUserInfo.getTopiccontent());
        assertEquals("第一条动态", ((AppTopicWithAllInfo) list.getItemAtPosition(1)).appTopicWithUserInfo.getTopiccontent());
    }

    @Test
    public void replyAndPraiseShowOnDetail() {
        post("今天天气不错");
        ActivityTopic topic = Robolectric.buildActivity(ActivityTopic.class).setup().get();
        ListView list = topicList(topic, 1);
        // Clicking a row opens the reply box on the same screen, not another activity.
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, topic.findViewById(R.id.layout_createReply).getVisibility());
        ((EditText) topic.findViewById(R.id.et_content)).setText("是啊");
        topic.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));

        String id = ((AppTopicWithAllInfo) list.getItemAtPosition(0)).appTopicWithUserInfo.getId();
        ActivityTopicInfo info = detail(id);
        ListView replies = info.findViewById(R.id.reply_list);
        // The reply row's text must end with the full-width colon followed by the reply.
        assertTrue(((TextView) replies.getAdapter().getView(0, null, replies)).getText().toString().endsWith("：是啊"));
        assertEquals(View.GONE, info.findViewById(R.id.favour_temp).getVisibility());
        info.findViewById(R.id.reply_icon).performClick();
        assertTrue(waitFor(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast())));

        // The detail is reopened so the praise count comes from the stored topic.
        info = detail(id);
        assertEquals(" 1 人赞了这条动态", ((TextView) info.findViewById(R.id.favuor_name)).getText().toString());
        info.findViewById(R.id.reply_icon).performClick();
        // Right after the second tap, before the answer arrives, favour_temp must still be hidden.
        assertEquals(View.GONE, info.findViewById(R.id.favour_temp).getVisibility());
        assertTrue(waitFor(() -> "取消点赞成功！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void myTopicOpensDetailWhereDeleteRemovesIt() {
        post("要删除的动态");
        ActivityRecentTopic mine = Robolectric.buildActivity(ActivityRecentTopic.class,
                new Intent().putExtra(ActivityRecentTopic.USER_ID, "u1")).setup().get();
        ListView list = mine.findViewById(R.id.listView);
        assertTrue(waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1));
        assertEquals("要删除的动态", ((AppTopic) list.getItemAtPosition(0)).getTopiccontent());
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(mine).getNextStartedActivity();

        ActivityTopicInfo info = detail(opened.getStringExtra(ActivityTopicInfo.TOPIC_ID));
        // The delete control must be visible for this topic, which u1 posted.
        assertEquals(View.VISIBLE, info.findViewById(R.id.delete).getVisibility());
        info.findViewById(R.id.delete).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).getRight().performClick();
        assertTrue(waitFor(info::isFinishing));
        assertEquals("已经删除该动态", ShadowToast.getTextOfLatestToast());

        // Reopening the deleted topic must finish the detail with a not-found toast.
        assertTrue(detail(opened.getStringExtra(ActivityTopicInfo.TOPIC_ID)).isFinishing());
        assertEquals("该动态不存在，可能已经被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureChosenIsPostedAndOpensLarge() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ActivityCreateTopic create = Robolectric.buildActivity(ActivityCreateTopic.class).setup().get();
        create.findViewById(R.id.btn_add_image).performClick();
        // No pictures are attached yet, so all 9 slots are offered to the chooser.
        assertEquals(9, shadowOf(create).getNextStartedActivity().getIntExtra("can_add_image_size", 0));

        ImageItem item = new ImageItem();
        item.imageId = "1";
        item.sourcePath = picture.getPath();
        Intent album = new Intent().putExtra("image_list", new ArrayList<>(Collections.singletonList(item)));
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class, album).setup().get();
        ((GridView) choose.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        Button finish = choose.findViewById(R.id.finish_btn);
        // The button shows the chosen count over the limit, here one of 9.
        assertEquals("完成(1/9)", finish.getText().toString());
        finish.performClick();
        // The chosen picture reaches the create screen later, so the test waits for the grid
        // count.
        assertTrue(waitFor(() -> ((GridView) create.findViewById(R.id.gv_images)).getCount() == 1));
        ((EditText) create.findViewById(R.id.et_content)).setText("有图");
        create.findViewById(R.id.btn_send).performClick();
        assertTrue(waitFor(create::isFinishing));

        ActivityTopic topic = Robolectric.buildActivity(ActivityTopic.class).setup().get();
        ListView list = topicList(topic, 1);
        GridView images = list.getAdapter().getView(0, null, list).findViewById(R.id.image_content);
        images.performItemClick(null, 0, 0);
        Intent large = shadowOf(topic).getNextStartedActivity();
        // The large view must receive URLs under the server's upload path, not the local file
        // path.
        assertTrue(large.getStringArrayListExtra("images").get(0).contains("/FreeApp/upload/"));
        ViewPager pager = Robolectric.buildActivity(ActivityImageDetails.class, large).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());

        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("content://a/1"), Uri.parse("content://a/2")));
        // The second form passes content URIs and a start position; with two URIs, position 1 must
        // be the page shown.
        large = new Intent().putExtra("image_position", 1).putParcelableArrayListExtra("uri", uris);
        pager = Robolectric.buildActivity(ActivityImageDetails.class, large).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void endOfListLoadsOlderPage() throws Exception {
        ActivityTopic empty = Robolectric.buildActivity(ActivityTopic.class).setup().get();
        // With no topics the hint shows, and reaching the end must not load anything, so the
        // footer stays hidden.
        assertTrue(waitFor(() -> empty.findViewById(R.id.topic_hint).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, scrollToEnd(empty.findViewById(R.id.lv_bbs)).getVisibility());

        for (int i = 1; i <= 12; i++) {
            Map<String, Object> t = new HashMap<>();
            t.put("id", "old" + i);
            t.put("createuser", "u1");
            t.put("topiccontent", "第" + i + "条");
            // Topic i gets second 10+i and time 1577836810000 + i*1000, so topic 12 is the newest
            // and topic 1 the oldest.
            t.put("createtime", "2020-01-01T00:00:" + (10 + i) + "Z");
            t.put("time", 1577836810000L + i * 1000L);
            TopicApi.topics.add(t);
        }
        ActivityTopic topic = Robolectric.buildActivity(ActivityTopic.class).setup().get();
        // The first page holds 10 of the 12 topics, newest first.
        ListView list = topicList(topic, 10);
        settle();
        // A pull while the older page is still pending must end the loading and leave the first
        // page of 10.
        pageThenPull(topic, list);
        // onLoad asks for the older page again, which adds the last 2 for a total of 12, with 第1条,
        // the oldest, at row 11.
        topic.onLoad();
        topicList(topic, 12);
        assertEquals("第1条", ((AppTopicWithAllInfo) list.getItemAtPosition(11)).appTopicWithUserInfo.getTopiccontent());

        ListView mine = mine(10);
        // The same race is checked on the user's own list, using the list's context as its screen.
        pageThenPull((Activity) mine.getContext(), mine);
    }

    /** The list's end reached, then a pull to refresh before the older page is answered: the page ends its loading. */
    private static void pageThenPull(Activity screen, ListView list) throws Exception {
        View footer = scrollToEnd((LoadMoreListView) list);
        // The screen's refresh listener is read from SwipeRefreshLayout's private mListener field,
        // so onRefresh can be called directly, as a pull gesture would call it.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(screen.findViewById(R.id.pull_refresh))).onRefresh();
        // getCount() - 1 leaves out the single loading footer.
        assertTrue(waitFor(() -> footer.getVisibility() == View.GONE && list.getCount() - 1 == 10));
    }

    /** Stops a scroll at the list's end, which asks for the next page; gives the list's loading footer. */
    private static View scrollToEnd(LoadMoreListView list) {
        // A first visible row of 0 and a visible count equal to the total count mark the last row
        // as on screen.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The last row is the footer, and its load_layout is the view checked for loading.
        return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.load_layout);
    }

    @Test
    public void twoQuickDeletesRemoveTheirOwnTopics() {
        post("一");
        post("二");
        post("三");
        ActivityTopic topic = Robolectric.buildActivity(ActivityTopic.class).setup().get();
        ListView list = topicList(topic, 3);
        settle();
        delete(list, 0, R.id.delete);
        // Neither delete is awaited, so the rows still read 三, 二, 一 and row 1 is 二; after both
        // deletes only 一 is left.
        delete(list, 1, R.id.delete);
        topicList(topic, 1);
        assertEquals("一", ((AppTopicWithAllInfo) list.getItemAtPosition(0)).appTopicWithUserInfo.getTopiccontent());

        post("四");
        post("五");
        // The user's list holds 五, 四 and 一, newest first, so deleting rows 0 and 1 removes 五 and
        // 四.
        ListView mine = mine(3);
        delete(mine, 0, R.id.tv_delet);
        delete(mine, 1, R.id.tv_delet);
        assertTrue(waitFor(() -> mine.getCount() - 1 == 1));
        assertEquals("一", ((AppTopic) mine.getItemAtPosition(0)).getTopiccontent());
    }

    @Test
    public void deleteRefusedByServerKeepsTopic() {
        post("删不掉的动态");
        ActivityTopic topic = Robolectric.buildActivity(ActivityTopic.class).setup().get();
        ListView list = topicList(topic, 1);
        // settle lets the repeated first-page answer land before the screens are used further.
        settle();
        ListView mine = mine(1);
        ActivityTopicInfo info = detail(((AppTopic) mine.getItemAtPosition(0)).getId());
        // The store is emptied after all three screens have loaded, so every delete fails on the
        // server while the screens still show the topic.
        TopicApi.topics.clear();

        delete(list, 0, R.id.delete);
        assertTrue(waitFor(() -> "删除动态失败".equals(ShadowToast.getTextOfLatestToast())));
        // The toast is reset so the next wait needs a new failure toast rather than matching this
        // one.
        ShadowToast.reset();
        delete(mine, 0, R.id.tv_delet);
        assertTrue(waitFor(() -> "删除动态失败".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        info.findViewById(R.id.delete).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).getRight().performClick();
        assertTrue(waitFor(() -> "删除动态失败".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusals the detail stays open and both lists keep their one row.
        assertTrue(!info.isFinishing() && list.getCount() - 1 == 1 && mine.getCount() - 1 == 1);
    }
}
