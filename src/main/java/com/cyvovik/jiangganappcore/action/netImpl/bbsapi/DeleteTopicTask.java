/*
 * Sends the inherited map by POST to the bbs deleteTopic endpoint, with replies delivered to the
 * inherited success and error listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.bbsapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class DeleteTopicTask extends BaseTask {
    public DeleteTopicTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeAppMessage/bbs/deleteTopic.action",successListener, errorListener, map);
    }
}
