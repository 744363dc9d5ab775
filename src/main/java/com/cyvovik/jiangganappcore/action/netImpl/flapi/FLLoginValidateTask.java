/*
 * Posts the inherited map over HTTPS to the user loginValidate service, separate from
 * FLLoginTask's login path; outcomes go to the inherited success and error listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.flapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class FLLoginValidateTask extends BaseTask {

    public FLLoginValidateTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("https://app.service.example:8080/FreeApp/service/v1/user/loginValidate", successListener, errorListener, map);
    }
}
