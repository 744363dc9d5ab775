/*
 * Posts the parameter map to the usemonitoring save endpoint. The result goes to the success or
 * error listener set beforehand.
 */
package com.cyvovik.jiangganappcore.action.netImpl.workapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class UseMonitorTask extends BaseTask {
    public UseMonitorTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/usemonitoring/save", successListener, errorListener, map);
    }
}
