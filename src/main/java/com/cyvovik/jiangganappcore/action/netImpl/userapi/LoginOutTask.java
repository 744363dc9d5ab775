/*
 * Posts the parameter map to the user exit endpoint. The outcome goes to the success or error
 * listener set before doTask.
 */
package com.cyvovik.jiangganappcore.action.netImpl.userapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class LoginOutTask extends BaseTask{
    public LoginOutTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/user/exit", successListener, errorListener, map);
    }
}
