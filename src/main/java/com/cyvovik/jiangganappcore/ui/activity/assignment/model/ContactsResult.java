/*
 * Server result that adds the list of people a task can be assigned to on top of the fields
 * inherited from Result.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.model;

import com.cyvovik.jiangganappcore.bean.flbean.Result;

import java.util.List;

/**
 * 可以指派任务的人员列表
 */
public class ContactsResult extends Result {
    private List<AssignContactsCommonInfo> data;

    public List<AssignContactsCommonInfo> getData() {
        return data;
    }
}
