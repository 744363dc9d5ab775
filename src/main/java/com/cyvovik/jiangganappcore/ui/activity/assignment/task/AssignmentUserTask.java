/*
 * Fetches the people who can be given tasks with a Volley GET, using the parameter map and
 * listeners BaseTask holds when doTask runs.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.task;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class AssignmentUserTask extends BaseTask {
    public AssignmentUserTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.example:8080/FreeApp/service/v1/assignment/getAssignmentUsers", successListener, errorListener, map);
    }
}
