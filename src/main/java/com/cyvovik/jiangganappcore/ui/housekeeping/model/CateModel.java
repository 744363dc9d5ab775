package com.cyvovik.jiangganappcore.ui.housekeeping.model;

import com.cyvovik.jiangganappcore.ui.service.model.ServiceModel;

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
     * 一个服务分类：与首页网页选中的服务同形
     */
    public static class Cate extends ServiceModel {
    }
}
