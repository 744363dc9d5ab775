/*
 * On each alarm broadcast, starts JgzhzlService with a CMD extra of "TICK", so the service
 * receives the command in its start callback.
 */
package com.cyvovik.jiangganappcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvovik.jiangganappcore.ui.housekeeping.web.JgzhzlService;

/**
 * 定位服务的闹钟：每次响起把 TICK 命令交给 JgzhzlService（服务没在运行时也就重新启动它）
 */
public class TickAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, JgzhzlService.class);
        service.putExtra("CMD", "TICK");
        // startService passes the intent to a running instance, or creates the service first.
        context.startService(service);
    }
}
