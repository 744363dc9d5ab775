/*
 * Posts the inherited map over HTTPS to the user login service, with the response handed to the
 * inherited success and error listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.flapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class FLLoginTask extends BaseTask {

    public FLLoginTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("https://app.service.example:8080/FreeApp/service/v1/user/login", successListener, errorListener, map);
    }

}
