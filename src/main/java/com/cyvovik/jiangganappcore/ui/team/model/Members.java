package com.cyvovik.jiangganappcore.ui.team.model;

import java.util.ArrayList;

/**
 * 搜索到的成员
 */
public class Members {
    private ArrayList<MemberData> members;

    public ArrayList<MemberData> getMembers() {
        return members;
    }
}
