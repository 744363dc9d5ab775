/*
 * Issues a GET to the services index endpoint and passes the parameter map to the connection's GET
 * helper along with both listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.workapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class FindWorkListTask extends BaseTask{
    public FindWorkListTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.service.example:8080/FreeApp/service/v1/services/index", successListener, errorListener, map);
    }
}
