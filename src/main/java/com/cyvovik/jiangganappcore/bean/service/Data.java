/*
 * Describes one uploaded file by name, server path and access URL; all three are read-only through
 * getters.
 */
package com.cyvovik.jiangganappcore.bean.service;

/**
 * 上传后的文件
 */
public class Data {
    private String name;    //文件名
    private String path;    //服务器上的路径
    private String url;     //访问地址

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
