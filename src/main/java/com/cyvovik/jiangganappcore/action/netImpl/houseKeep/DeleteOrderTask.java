/*
 * Deletes an order by POSTing the inherited parameter map to the order service; the reply goes to
 * the inherited success or error listener.
 */
package com.cyvovik.jiangganappcore.action.netImpl.houseKeep;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class DeleteOrderTask extends BaseTask {
    public DeleteOrderTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/order/deleteOrder", successListener, errorListener, map);
    }
}
