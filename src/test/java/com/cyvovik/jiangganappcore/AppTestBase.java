package com.cyvovik.jiangganappcore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyvovik.jiangganappcore.utils.VolleyConnection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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
     */
    @Before
    public void freshRequestQueue() throws Exception {
        Field queue = VolleyConnection.class.getDeclaredField("queue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
        }
        queue.set(null, Volley.newRequestQueue(RuntimeEnvironment.getApplication()));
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
