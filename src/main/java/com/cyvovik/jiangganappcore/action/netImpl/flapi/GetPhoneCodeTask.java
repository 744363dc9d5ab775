/*
 * Sends an HTTPS GET to the user code service without passing the inherited map, so no map entries
 * reach this request.
 */
package com.cyvovik.jiangganappcore.action.netImpl.flapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class GetPhoneCodeTask extends BaseTask{
    public GetPhoneCodeTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("https://app.service.example:8080/FreeApp/service/v1/user/code",successListener, errorListener);
    }
}
