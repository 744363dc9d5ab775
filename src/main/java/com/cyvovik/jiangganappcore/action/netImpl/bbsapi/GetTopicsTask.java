/*
 * Sends the inherited map by POST to the bbs findAllTopicInfo endpoint, handing replies to the
 * inherited success and error listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.bbsapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class GetTopicsTask extends BaseTask {
    public GetTopicsTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeAppMessage/bbs/findAllTopicInfo.action",successListener, errorListener, map);
    }
}
