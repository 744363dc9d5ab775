/*
 * Posts the inherited map to the FreeAppMessage chat findFriendByUserId endpoint, reporting
 * success or error through the listeners inherited from BaseTask.
 */
package com.cyvovik.jiangganappcore.action.netImpl.chatapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class FindFriendByUserIdTask extends BaseTask {
    public FindFriendByUserIdTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeAppMessage/chat/findFriendByUserId.action",successListener, errorListener, map);
    }
}
