package com.cyvovik.jiangganappcore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyvovik.jiangganappcore.chat.db.DemoDBManager;
import com.cyvovik.jiangganappcore.ui.activity.MainActivity;
import com.cyvovik.jiangganappcore.utils.VolleyConnection;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the tests: the backend replacement runs once on a free port and the app is pointed at it
 * through the `server` property. Volley answers on its own threads and delivers on the main looper,
 * so waitFor idles the looper until the condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty("server", "http://127.0.0.1:" + backend.port());
    }

    /**
     * A fresh request queue for each test: Volley holds a request to a URL until the one before it to that URL
     * is delivered, and a test that ends before its last delivery would hold the next test's request for good.
     * The old queue's requests are cancelled, so that an answer still on its way reaches no screen of this test.
     */
    @Before
    public void freshRequestQueue() throws Exception {
        Field queue = VolleyConnection.class.getDeclaredField("queue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).cancelAll(request -> true);
            ((RequestQueue) queue.get(null)).stop();
        }
        queue.set(null, Volley.newRequestQueue(RuntimeEnvironment.getApplication()));
    }

    /**
     * This test's requests are cancelled before Robolectric resets, so that an answer still on its way runs no
     * listener, and lays out no screen of this test, while the next test is being set up.
     */
    @After
    public void cancelRequests() throws Exception {
        Field queue = VolleyConnection.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).cancelAll(request -> true);
    }

    /**
     * No state of an earlier test, whatever order the tests run in: the main screen it left open (a login would
     * only refresh it), the chat replacement's accounts, contacts, requests, groups and login, and the chat database.
     */
    @Before
    public void freshChat() throws Exception {
        MainActivity.instance = null;
        for (Object manager : new Object[]{EMChatManager.getInstance(), EMContactManager.getInstance(), EMGroupManager.getInstance()}) {
            for (Field field : manager.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (Map.class.isAssignableFrom(field.getType())) {
                    ((Map<?, ?>) field.get(manager)).clear();
                } else if (!field.getType().isPrimitive() && (field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
                    field.set(manager, null);
                }
            }
        }
        Field helper = DemoDBManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(DemoDBManager.getInstance(), null);
    }

    /** Idles the main looper until the condition holds; false after twenty seconds. */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
