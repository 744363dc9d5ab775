/*
 * Deletes a team by POSTing the inherited parameter map to the organization service; the reply
 * reaches the inherited success or error listener.
 */
package com.cyvovik.jiangganappcore.action.netImpl.team;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class DeleteTeamTask extends BaseTask {
    public DeleteTeamTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.server.example:8080/FreeApp/service/v1/organization/deleteTeam", successListener, errorListener, map);
    }
}
