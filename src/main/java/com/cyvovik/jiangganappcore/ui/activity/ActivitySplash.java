/*
 * Shows a splash screen for about two seconds, then opens the login, guide or main screen. Each
 * onStart runs a worker thread. If the chat helper reports a login, the thread loads all groups
 * and conversations, waits out the rest of the two seconds and then calls getInMainPage. Otherwise
 * it sleeps the full time and picks the main screen or the guide by the USED flag. A tap on the
 * finish button or any key press routes at once, and the isFinishing checks keep a late thread
 * from opening a second screen.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.gc.materialdesign.views.ButtonFlat;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.CommNames;
import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;

public class ActivitySplash extends BaseActivity {

    /**
     * Minimum time on the splash, in milliseconds. When the user is logged in, loading time counts
     * toward it: a 500 ms load leaves a 1500 ms sleep.
     */
    private static final int sleepTime = 2000;

    private ButtonFlat button_finish;
    /**
     * Written by the worker thread and read by the button handler. It stays false until the thread
     * has checked, so a very early tap takes the not-logged-in route.
     */
    private boolean chatLoggedIn = false;

    @Override
    protected void onStart() {
        super.onStart();

        // Loading and sleeping stay off the UI thread, so the button and keys keep working during
        // the wait.
        Thread startThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (DemoHXSDKHelper.getInstance().isLogined()) {
                    chatLoggedIn = true;
                    // auto login mode, make sure all group and conversation is loaded before enter the main screen
                    long start = System.currentTimeMillis();
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // If loading took 2000 ms or longer, the difference is zero or negative and
                    // the thread routes without sleeping.
                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only logged, and routing goes ahead early.
                            e.printStackTrace();
                        }
                    }
                    getInMainPage();
                } else {
                    chatLoggedIn = false;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A tap or key press may have left the splash already.
                    if (isFinishing()) {
                        return;
                    }
                    Intent intent;
                    // True opens MainActivity and false opens ActivityGuide. There is no token
                    // check on this route, unlike getInMainPage.
                    if (App.getSPUtils().getBoolean(CommNames.USED)) {
                        intent = new Intent(ActivitySplash.this.getApplicationContext(), MainActivity.class);
                    } else {
                        intent = new Intent(ActivitySplash.this.getApplicationContext(), ActivityGuide.class);
                    }

                    startActivity(intent);
                    finish();
                }
            }
        });
        startThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout is shown with the action bar hidden.
        getActionBar().hide();
        setContentView(R.layout.activity_splash);
        initView();
    }


    private void initView() {
        button_finish = (ButtonFlat) findViewById(R.id.button_finish);
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the worker thread. A logged-in user goes through the token check
                // in getInMainPage, and anyone else goes straight to the main screen or the guide.
                if (chatLoggedIn) {
                    getInMainPage();
                } else {
                    Intent intent;
                    if (App.getSPUtils().getBoolean(CommNames.USED)) {
                        intent = new Intent(ActivitySplash.this.getApplicationContext(), MainActivity.class);
                    } else {
                        intent = new Intent(ActivitySplash.this.getApplicationContext(), ActivityGuide.class);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * A non-null, non-empty token goes to the main screen or the guide by the USED flag; otherwise
     * it goes to the login screen. Nothing once the splash is leaving.
     */
    private void getInMainPage() {
        // Runs from the worker thread, the button and keys. Whichever caller arrives first starts
        // the next screen, and later callers stop here.
        if (isFinishing()) {
            return;
        }
        if (App.getToken() != null && !"".equals(App.getToken())) {
            Intent intent;
            if (App.getSPUtils().getBoolean(CommNames.USED)) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), ActivityGuide.class);
            }
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(ActivitySplash.this, ActivityLogin.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code routes, the back key included, and the default key handling still runs
        // afterwards.
        getInMainPage();
        return super.onKeyDown(keyCode, event);
    }
}
