/*
 * Hosts FragmentFaxian in a bare FragmentActivity and checks where its entries lead. When no chat
 * account is logged in, the nearby entry opens ActivityLogin with a login toast. After an account
 * is created and logged in, the topic, nearby and scan entries open their own screens.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.ui.activity.ActivityLogin;
import com.cyvovik.jiangganappcore.ui.activity.ActivityNearBy;
import com.cyvovik.jiangganappcore.ui.activity.ActivityTopic;
import com.cyvovik.jiangganappcore.ui.activity.MipcaActivityCapture;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FragmentFaxianTest extends AppTestBase {

    private FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentFaxian()).commitNow();
        return host;
    }

    /**
     * Clicks the view and asserts that the next started activity is the given class. Each call
     * uses up one started intent, so the checks must follow the order of the clicks.
     */
    private static void click(FragmentActivity host, int id, Class<?> opened) {
        host.findViewById(id).performClick();
        assertEquals(opened.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheirScreensOnlyWhenLoggedIn() throws Exception {
        // Logs out first so the fragment sees no logged-in user, whatever earlier tests left.
        EMChatManager.getInstance().logout(null);
        FragmentActivity host = host();
        click(host, R.id.layout_nearBy, ActivityLogin.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        EMChatManager.getInstance().createAccountOnServer("faxian", "pw");
        // The callback does nothing. The clicks right after it expect the login to have taken
        // effect already.
        EMChatManager.getInstance().login("faxian", "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        click(host, R.id.layout_topic, ActivityTopic.class);
        click(host, R.id.layout_nearBy, ActivityNearBy.class);
        click(host, R.id.layout_saoyisao, MipcaActivityCapture.class);
    }
}
