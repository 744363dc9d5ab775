/*
 * Fetches one order's detail with a GET carrying the inherited parameter map; the result goes to
 * the inherited success or error listener.
 */
package com.cyvovik.jiangganappcore.action.netImpl.houseKeep;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class OrderInfoTask extends BaseTask {
    public OrderInfoTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.service.example:8080/FreeApp/service/v1/order/getOrderDetail", successListener, errorListener, map);
    }
}
