/*
 * Gives a new-message alert by vibrating in a short pattern and playing the default notification
 * sound, both through the application context.
 */
package com.cyvovik.jiangganappcore.chat.controller;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;
import com.cyvovik.jiangganappcore.App;

/**
 * 新消息提醒：振动并响铃
 */
public class HXNotifier {

    public void viberateAndPlayTone(EMMessage message) {
        // A null message gives neither vibration nor sound.
        if (message == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; the repeat index of
            // -1 plays it once.
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(App.getInstance(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
