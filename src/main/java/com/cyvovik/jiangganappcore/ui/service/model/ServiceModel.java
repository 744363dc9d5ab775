/*
 * Read-only carrier for one service entry: all five values, price included, are held as strings
 * and exposed only through getters, so nothing in this class sets or converts them.
 */
package com.cyvovik.jiangganappcore.ui.service.model;

/**
 * 首页网页选中的家政服务（商品）：type 为"normal"时按小时计价，其它按件计价，extfiledName1 是服务内容
 */
public class ServiceModel {
    private String goodsId;
    private String name;
    private String price;
    private String type;
    private String extfiledName1;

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

    public String getExtfiledName1() {
        return extfiledName1;
    }
}
