/*
 * Posts the parameter map to the findUserByUsername action. The response goes to the success or
 * error listener set before doTask ran.
 */
package com.cyvovik.jiangganappcore.action.netImpl.userapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class FindUserByUsernameTask extends BaseTask{
    public FindUserByUsernameTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeAppMessage/user/findUserByUsername.action", successListener, errorListener, map);
    }
}
