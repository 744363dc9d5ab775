/*
 * Creates an order by POSTing the inherited parameter map through the inherited connection; the
 * outcome reaches the inherited success or error listener.
 */
package com.cyvovik.jiangganappcore.action.netImpl.houseKeep;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class DoOrderTask extends BaseTask {
    public DoOrderTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/order/createOrder", successListener, errorListener, map);
    }
}
