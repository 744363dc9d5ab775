package com.cyvovik.jiangganappcore.ui.team.model;

import java.util.ArrayList;

/**
 * 团队类型列表
 */
public class TeamKindModel {
    private String message;
    private ArrayList<Kind> data;

    public String getMessage() {
        return message;
    }

    public ArrayList<Kind> getData() {
        return data;
    }

    public static class Kind {
        private String name;

        public String getName() {
            return name;
        }
    }
}
