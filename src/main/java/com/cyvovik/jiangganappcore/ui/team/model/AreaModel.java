package com.cyvovik.jiangganappcore.ui.team.model;

import java.util.ArrayList;

/**
 * 地区列表，每个地区带下属城市
 */
public class AreaModel {
    private ArrayList<Area> data;

    public ArrayList<Area> getData() {
        return data;
    }

    public static class Area {
        private String text;
        private ArrayList<City> children;

        public String getText() {
            return text;
        }

        public ArrayList<City> getChildren() {
            return children;
        }

        public static class City {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
