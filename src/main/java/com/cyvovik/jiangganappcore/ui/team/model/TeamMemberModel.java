package com.cyvovik.jiangganappcore.ui.team.model;

import java.util.ArrayList;

/**
 * 添加成员的返回：提示信息和添加的成员
 */
public class TeamMemberModel {
    private String message;
    private ArrayList<MemberData> data;

    public String getMessage() {
        return message;
    }

    public ArrayList<MemberData> getData() {
        return data;
    }
}
