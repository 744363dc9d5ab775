package com.cyvovik.jiangganappcore.ui.housekeeping.model;

/**
 * 服务分类接口的返回
 */
public class CateModel {

    /**
     * 一个服务分类
     */
    public static class Cate {
    }
}
