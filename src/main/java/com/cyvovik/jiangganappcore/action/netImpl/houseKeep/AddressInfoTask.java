/*
 * Fetches one address with a GET whose path ends in the map's id value; unlike the list tasks, no
 * other map entry is sent.
 */
package com.cyvovik.jiangganappcore.action.netImpl.houseKeep;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class AddressInfoTask extends BaseTask {
    public AddressInfoTask(Context context) {
        super(context);
    }

    /**
     * 地址id在路径上：map 中的 id
     */
    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.service.example:8080/FreeApp/service/v1/address/" + map.get("id"), successListener, errorListener);
    }
}
