/*
 * Posts the inherited map to the FreeApp chat save service, not the FreeAppMessage path the other
 * chat task uses; results reach the inherited listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.chatapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class ChatMessageSaveTask extends BaseTask {
    public ChatMessageSaveTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/chat/save", successListener, errorListener, map);
    }
}
