/*
 * Broadcasts a polling request inside the app on a fixed schedule while the service is alive.
 * onCreate starts a Timer that runs timerTask first after a random delay and then at a fixed rate.
 * Each run logs whether one of the app's tasks is running, then sends
 * Values.RECEIVER_POLLING_TASK, limited to this package, with the logged-in user id under
 * "userid".
 */
package com.cyvovik.jiangganappcore.ui.service.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.utils.Values;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoopService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // offsetSeconds is 0..19, so the first run comes after 0..19 s. The period is 10 min plus the same
        // offset, e.g. offsetSeconds 7 gives a first run after 7000 ms, then every 607000 ms.
        int offsetSeconds = (int) (Math.random() * 20);
        int delay = 1000 * offsetSeconds;
        Timer timer = new Timer();
        int period = 1000 * 60 * 10 + delay;
        System.out.println("间隔 = "+period);
        // The task runs on the Timer's own background thread, so the broadcast is sent off the
        // main thread. After a late run, fixed-rate scheduling fires the missed runs in quick
        // succession to keep to the rate.
        timer.scheduleAtFixedRate(timerTask, delay, period);
    }

    private TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            System.out.println("程序是否运行 = " + isBackgroundRunning());
            Intent intent = new Intent(Values.RECEIVER_POLLING_TASK);
            intent.setPackage(getPackageName());
            intent.putExtra("userid", App.getLoginUserId());
            sendBroadcast(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Scans up to 100 entries from getRunningTasks and returns true as soon as one task's base
     * activity belongs to this package. The result is only printed.
     */
    private boolean isBackgroundRunning() {
        boolean flag = false;
        String packageName = getPackageName();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo runningTaskInfo : list) {
                if (packageName.equals(runningTaskInfo.baseActivity.getPackageName())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

}
