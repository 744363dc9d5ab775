/*
 * Posts the inherited map over HTTPS to the user save service, reporting the outcome through the
 * success and error listeners inherited from BaseTask.
 */
package com.cyvovik.jiangganappcore.action.netImpl.flapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class CreateUserTask extends BaseTask {

    public CreateUserTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("https://app.service.example:8080/FreeApp/service/v1/user/save", successListener, errorListener, map);
    }
}
