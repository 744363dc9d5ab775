package com.cyvovik.jiangganappcore.ui.housekeeping.model;

import java.util.List;

/**
 * 服务分类接口的返回：data 是服务分类列表
 */
public class CateModel {
    private List<Cate> data;

    public List<Cate> getData() {
        return data;
    }

    /**
     * 一个服务分类
     */
    public static class Cate {
        private String goodsId;
        private String name;
        private String price;
        private String type;

        public String getGoodsId() {
            return goodsId;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getType() {
            return type;
        }
    }
}
