/*
 * Posts the parameter map over HTTPS to the updateUserByJsonData action. The result goes to the
 * success or error listener that was set beforehand.
 */
package com.cyvovik.jiangganappcore.action.netImpl.userapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class UpdateUserTask extends BaseTask{
    public UpdateUserTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("https://app.service.example:8080/FreeAppMessage/user/updateUserByJsonData.action", successListener, errorListener, map);
    }
}
