/*
 * Checks under Robolectric that creating the main screen starts LoopService right away, and that
 * its last tab leads to ServiceMainActivity. Robolectric records started services and activities
 * but does not launch them, so the test reads each one from the shadow and builds the service
 * screen itself from the captured intent.
 */
package com.cyvovik.jiangganappcore.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.ui.activity.MainActivity;
import com.cyvovik.jiangganappcore.ui.service.activity.LoopService;
import com.cyvovik.jiangganappcore.ui.service.activity.ServiceMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen starts the polling service; its 我 page opens the service module. */
public class ServiceModuleTest extends AppTestBase {

    @Test
    public void mainScreenStartsLoopServiceAndOpensServiceModule() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedService takes the first service recorded during setup, so this passes only
        // if LoopService is started while the screen is created, before any tap.
        assertEquals(LoopService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // The last child of the tab bar is tapped, so this relies on the 我 tab staying last.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The list belongs to a page that is attached only after the tab switch, so the test polls
        // until it exists instead of looking it up at once.
        waitFor(() -> main.findViewById(R.id.lv_mine) != null);
        ListView mine = main.findViewById(R.id.lv_mine);
        // The click goes through the list's item-click listener with a null view, and the listener
        // has to start the service module.
        mine.performItemClick(null, 5, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceMainActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is replayed into a new screen so that the screen gets the same
        // extras the main screen sent.
        ServiceMainActivity service = Robolectric.buildActivity(ServiceMainActivity.class, intent).setup().get();
        assertNotNull(service.findViewById(R.id.serviceMainList));
    }
}
