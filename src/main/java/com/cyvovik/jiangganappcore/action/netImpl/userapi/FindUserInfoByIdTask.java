/*
 * Posts the parameter map to the findUserInfoById action. The outcome goes to the success or error
 * listener that was set before doTask.
 */
package com.cyvovik.jiangganappcore.action.netImpl.userapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class FindUserInfoByIdTask extends BaseTask {
    public FindUserInfoByIdTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeAppMessage/user/findUserInfoById.action", successListener, errorListener, map);
    }
}
