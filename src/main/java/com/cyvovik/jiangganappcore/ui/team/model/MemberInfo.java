package com.cyvovik.jiangganappcore.ui.team.model;

import java.util.ArrayList;

/**
 * 成员详情
 */
public class MemberInfo {
    private ArrayList<MemberMore> data;

    public ArrayList<MemberMore> getData() {
        return data;
    }

    public static class MemberMore {
        private String name;
        private String phoneNum;
        private String job;
        private String hiddenPhone;

        public String getName() {
            return name;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getJob() {
            return job;
        }

        public String getHiddenPhone() {
            return hiddenPhone;
        }
    }
}
