/*
 * Sends a task reply as a Volley POST, using whatever parameter map and listeners the BaseTask
 * fields hold at the moment doTask runs.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.task;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class AssignmentReplyTask extends BaseTask {
    public AssignmentReplyTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.example:8080/FreeApp/service/v1/assignment/replyAssignment", successListener, errorListener, map);
    }
}
