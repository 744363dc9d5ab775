/*
 * Holds the department list and the member list that come back together in one response, each as
 * an ArrayList; either list stays null until its setter is called.
 */
package com.cyvovik.jiangganappcore.ui.team.model;

import java.util.ArrayList;

public class TeamBackModel {
    private ArrayList<DepartData> deptData;
    private ArrayList<MemberData> memberData;

    public ArrayList<DepartData> getDeptData() {
        return deptData;
    }

    public void setDeptData(ArrayList<DepartData> deptData) {
        this.deptData = deptData;
    }

    public ArrayList<MemberData> getMemberData() {
        return memberData;
    }

    public void setMemberData(ArrayList<MemberData> memberData) {
        this.memberData = memberData;
    }
}
