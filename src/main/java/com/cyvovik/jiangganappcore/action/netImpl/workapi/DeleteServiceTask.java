/*
 * Sends a DELETE to the services endpoint with the parameter map. BaseTask.setUrlDelete also sends
 * a DELETE, but it passes no map.
 */
package com.cyvovik.jiangganappcore.action.netImpl.workapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class DeleteServiceTask extends BaseTask{
    public DeleteServiceTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpDeleteByVolley("http://app.service.example:8080/FreeApp/service/v1/services", successListener, errorListener, map);
    }
}
