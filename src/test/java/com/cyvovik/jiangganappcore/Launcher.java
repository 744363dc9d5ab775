package com.cyvovik.jiangganappcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Starts the app as a phone would, with Robolectric as its host (not a test: surefire runs *Test classes only).
 * It starts the launcher intent of the manifest, lets each screen run, and follows the screen it opens next,
 * printing each screen's class and visible texts. Run (the backend replacement starts in-process):
 * mvn -q -o test-compile exec:java -Dexec.mainClass=com.cyvovik.jiangganappcore.Launcher -Dexec.classpathScope=test -Drobolectric.usePreinstrumentedJars=false
 * With -Dexec.args=used it starts as a returning user (the guide already seen).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // The run below takes place in Robolectric's own class loader: hand the argument on as a property.
        System.setProperty("launcher.used", String.valueOf(args.length > 0 && "used".equals(args[0])));
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("server", "http://127.0.0.1:" + backend.port());
        App.getSPUtils().putBoolean(CommNames.USED, Boolean.getBoolean("launcher.used"));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int step = 0; step < 5 && intent != null; step++) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = next(screen);
            System.out.println("== " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
        }
        backend.stop();
    }

    /** Runs the screen for up to three seconds; the screen that it opened, or null. */
    private static Intent next(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
