/*
 * Fetches the task list with a Volley GET, using whatever parameter map and listeners the BaseTask
 * fields hold at the moment doTask runs.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.task;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class AssignmentListTask extends BaseTask {
    public AssignmentListTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.example:8080/FreeApp/service/v1/assignment/getAssignmentList", successListener, errorListener, map);
    }
}
