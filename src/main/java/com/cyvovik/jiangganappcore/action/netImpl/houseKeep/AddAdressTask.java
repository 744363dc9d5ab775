/*
 * Adds an address by POSTing the inherited parameter map through the inherited connection; the
 * reply reaches the inherited success or error listener.
 */
package com.cyvovik.jiangganappcore.action.netImpl.houseKeep;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class AddAdressTask extends BaseTask {
    public AddAdressTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/address/add", successListener, errorListener, map);
    }
}
