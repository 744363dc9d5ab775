/*
 * Loads the available team types with a GET carrying the inherited parameter map; replies go to
 * the inherited success or error listener.
 */
package com.cyvovik.jiangganappcore.action.netImpl.team;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class TeamKindTask extends BaseTask {
    public TeamKindTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.server.example:8080/FreeApp/service/v1/organization/getTeamType", successListener, errorListener, map);
    }
}
