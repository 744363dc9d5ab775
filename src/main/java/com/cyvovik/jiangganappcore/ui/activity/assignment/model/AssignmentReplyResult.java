/*
 * Holds the result of replying to a task: the new reply records plus the task's executors, typed
 * with the nested ActionData and Executor classes of AssignmentList.Assignment.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务回复结果：新的回复与任务的执行人
 */
public class AssignmentReplyResult {
    private List<AssignmentList.Assignment.ActionData> data;
    private ArrayList<AssignmentList.Assignment.Executor> executorUserData;

    public List<AssignmentList.Assignment.ActionData> getData() {
        return data;
    }

    public ArrayList<AssignmentList.Assignment.Executor> getExecutorUserData() {
        return executorUserData;
    }
}
