/*
 * Checks how the app starts. The splash screen picks the guide, the main screen or the login
 * screen from the saved `USED` flag and the chat login state. The guide, at its last page, marks
 * the app as used and opens login, unless it was opened from settings. Chat is logged out before
 * each test, and `route` waits for the splash's delayed start to read the screen it chose.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.CommNames;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the splash routes by the USED flag, the chat login and the token; the guide leads on. */
public class ActivitySplashTest extends AppTestBase {

    @Before
    public void loggedOut() {
        // Without this, a chat login from an earlier test could change the splash's route.
        EMChatManager.getInstance().logout(null);
    }

    /** Starts the splash and waits (it sleeps two seconds on its own thread) for the screen it opens. */
    private static String route() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // A one-slot array lets the lambda keep the intent it popped, since
        // `getNextStartedActivity` consumes it.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        return next[0].getComponent().getClassName();
    }

    @Test
    public void newUserSeesTheGuideWhichLeadsToLogin() {
        // Nothing is saved yet, so `USED` reads false and the splash sends the user to the guide.
        assertEquals(ActivityGuide.class.getName(), route());

        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        View start = guide.findViewById(R.id.btn_guide_start);
        // The start button stays hidden until the last page, index 2.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        start.performClick();
        // Starting from the guide records `USED`, so later launches skip the guide.
        assertTrue(App.getSPUtils().getBoolean(CommNames.USED));
        assertEquals(ActivityLogin.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensTheNextScreenOnce() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The skip button starts the next screen at once.
        splash.findViewById(R.id.button_finish).performClick();
        assertEquals(ActivityGuide.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Waits past the splash's two-second sleep and runs whatever it posted, then checks that
        // no second screen was started.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guideFromSettingsGoesBack() {
        // The "setting" extra makes the start button close the guide instead of opening login.
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class,
                new Intent().putExtra("setting", "setting")).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void returningUserGoesToMain() {
        App.getSPUtils().putBoolean(CommNames.USED, true);
        assertEquals(MainActivity.class.getName(), route());
    }

    @Test
    public void chatLoginWithoutTokenGoesToLogin() throws Exception {
        App.getSPUtils().putBoolean(CommNames.USED, true);
        // The chat login succeeds, but no token is stored, so the splash must ask for a login.
        EMChatManager.getInstance().createAccountOnServer("splash1", "p");
        EMChatManager.getInstance().login("splash1", "p", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertEquals(ActivityLogin.class.getName(), route());
    }
}
