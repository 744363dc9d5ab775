package com.cyvovik.jiangganappcore.ui.team.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 部门详情：名字、负责人、隐藏设置和部门成员
 */
public class DepartInfo implements Serializable {
    private ArrayList<Depart> data;

    public ArrayList<Depart> getData() {
        return data;
    }

    public static class Depart implements Serializable {
        private String name;
        private String leader;
        private String hiddenPhone;
        private String ishidden;
        private ArrayList<MemberData> members;

        public String getName() {
            return name;
        }

        public String getLeader() {
            return leader;
        }

        public String getHiddenPhone() {
            return hiddenPhone;
        }

        public String getIshidden() {
            return ishidden;
        }

        public ArrayList<MemberData> getMembers() {
            return members;
        }
    }
}
