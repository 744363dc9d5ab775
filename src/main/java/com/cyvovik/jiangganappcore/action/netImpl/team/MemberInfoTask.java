/*
 * Fetches one member's details with a GET carrying the inherited parameter map; the result goes to
 * the inherited success or error listener.
 */
package com.cyvovik.jiangganappcore.action.netImpl.team;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class MemberInfoTask extends BaseTask {
    public MemberInfoTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.server.example:8080/FreeApp/service/v1/organization/viewMember", successListener, errorListener, map);
    }
}
