/*
 * Tests the main screen's work and services tabs. Before each test the static WorkApi lists are
 * reset to twelve services and two rolling images, the user is set to u1, and MainActivity is
 * built. Tests switch tabs by button title, scroll the LoadMoreListView by hand, and check started
 * intents and toasts. The service list shows 10 rows first and 12 after one more page, so it is
 * paged by ten.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.action.netImpl.workapi.ImgRollTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.ActivityWebView;
import com.cyvovik.jiangganappcore.ui.activity.MainActivity;
import com.cyvovik.jiangganappcore.ui.adapter.MallAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.WorkApi;

/** The work and services tabs of the main screen through the backend replacement. */
public class WorkTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void start() {
        // The WorkApi lists are static, so they are cleared here; otherwise rows from an earlier
        // test would remain.
        WorkApi.services.clear();
        WorkApi.added.clear();
        WorkApi.imgs.clear();
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> s = new HashMap<>();
            s.put("id", "s" + i);
            s.put("serviceName", "服务" + i);
            s.put("url", "http://127.0.0.1/s" + i + ".html");
            WorkApi.services.add(s);
        }
        // Map.of returns an immutable map, so each image is copied into a HashMap that can still
        // be changed.
        WorkApi.imgs.add(new HashMap<>(Map.of("id", "1", "imgUrl", "")));
        WorkApi.imgs.add(new HashMap<>(Map.of("id", "2", "imgUrl", "")));
        App.setUserId("u1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks every tab button whose label equals title; a title that matches nothing clicks
     * nothing. The result of the final wait is not checked.
     */
    private void tab(String title) {
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((Button) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        waitFor(() -> true);
    }

    /**
     * The service list has extra header or footer views, so its adapter is a HeaderViewListAdapter
     * that wraps the MallAdapter.
     */
    private static MallAdapter mall(ListView list) {
        return (MallAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reports all n rows as visible from position 0, so the last row counts as seen, then reports
     * the idle state, which is when LoadMoreListView asks for the next page.
     */
    private static void scrollToEnd(LoadMoreListView list) {
        int n = list.getCount();
        list.onScroll(list, 0, n, n);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void workTabRollsTopImagesAndGridOpensEntryPage() {
        tab("工作");
        ViewFlipper top = main.findViewById(R.id.vf_top);
        // Both stored images must be added to the flipper, and it must be flipping automatically.
        assertTrue(waitFor(() -> top.getChildCount() == 2 && top.isFlipping()));

        GridView grid = main.findViewById(R.id.gv_module);
        // Grid position 1 must open the web view with that module's fixed page, not one of the
        // stored services.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://203.0.113.1:8086/test/blyj.html", intent.getStringExtra("url"));
    }

    @Test
    public void rollingImagesTaskFetchesTheImagesFromTheServer() {
        String[] answer = new String[1];
        ImgRollTask task = new ImgRollTask(main);
        task.setListeners(new BaseSuccess(main) {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        }, new BaseError(main) {
            @Override
            public void onErrorResponse(VolleyError error) {
                answer[0] = "error";
            }
        });
        task.doTask();
        assertTrue(waitFor(() -> answer[0] != null));
        // The raw response must carry the code value checked here and the id of the second stored
        // image, so both images came back. The message shows the response if the check fails.
        assertTrue(answer[0], answer[0].contains("\"code\":\"10000\"") && answer[0].contains("\"id\":\"2\""));
    }

    @Test
    public void serviceListLoadsMorePagesUntilNoMoreData() {
        tab("服务");
        LoadMoreListView list = main.findViewById(R.id.lv_service);
        // The first page holds 10 of the 12 services, and the scroll to the end loads the
        // remaining 2.
        assertTrue(waitFor(() -> mall(list).getCount() == 10));
        scrollToEnd(list);
        assertTrue(waitFor(() -> mall(list).getCount() == 12));
        assertEquals("服务12", mall(list).getLastItem().serviceName);

        // Row 11 is the last service, and clicking its root must open the web view at that
        // service's own url.
        mall(list).getView(11, null, list).findViewById(R.id.layout_root).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/s12.html", intent.getStringExtra("url"));

        // A further request finds nothing more: the no-more-data toast shows and the count stays
        // at 12.
        scrollToEnd(list);
        assertTrue(toast("没有更多数据"));
        assertEquals(12, mall(list).getCount());
    }

    @Test
    public void addedServiceShowsOnWorkTab() {
        tab("服务");
        LoadMoreListView list = main.findViewById(R.id.lv_service);
        assertTrue(waitFor(() -> mall(list).getCount() == 10));
        // Adds the third service (row 2). The work tab's list must then hold it as its only row.
        mall(list).getView(2, null, list).findViewById(R.id.btn_add).performClick();
        assertTrue(toast("服务已经添加成功"));

        tab("工作");
        ListView work = main.findViewById(R.id.lv_work);
        assertTrue(waitFor(() -> work.getAdapter().getCount() == 1));
        assertEquals("服务3", ((MallAdapter) work.getAdapter()).getItem(0).serviceName);
    }
}
