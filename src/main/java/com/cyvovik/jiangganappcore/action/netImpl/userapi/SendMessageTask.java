/*
 * Posts the parameter map over HTTPS to the user code endpoint. The outcome goes to the success or
 * error listener set beforehand.
 */
package com.cyvovik.jiangganappcore.action.netImpl.userapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class SendMessageTask extends BaseTask{
    public SendMessageTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("https://app.service.example:8080/FreeApp/service/v1/user/code", successListener, errorListener, map);
    }
}
