/*
 * Posts the inherited map to the feedback save service through the inherited connection, reporting
 * success or failure via the inherited listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.flapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class PostFeedBack extends BaseTask {

    public PostFeedBack(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/feedback/save", successListener, errorListener, map);

    }
}
