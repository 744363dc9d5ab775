/*
 * Holds a person a task can be assigned to, with an id, a name and a phone number; the values can
 * only be read, and no constructor or setter here fills them.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.model;

/**
 * 可以指派任务的人员
 */
public class AssignContactsCommonInfo {
    private String id;
    private String name;
    private String phoneNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
