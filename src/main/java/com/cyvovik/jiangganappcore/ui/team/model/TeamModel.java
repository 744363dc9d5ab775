package com.cyvovik.jiangganappcore.ui.team.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团队接口的返回：提示信息和团队列表
 */
public class TeamModel {
    private String message;
    private ArrayList<TeamData> data;

    public String getMessage() {
        return message;
    }

    public ArrayList<TeamData> getData() {
        return data;
    }

    public static class TeamData implements Serializable {
        private String id;
        private String name;
        private String hiddenPhone;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHiddenPhone() {
            return hiddenPhone;
        }
    }
}
