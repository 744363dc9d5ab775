/*
 * Read-only view of a post: author id, text and creation time. Its image field holds a JSON array
 * as one string, which callers must parse to get the separate image addresses.
 */
package com.cyvovik.jiangganappcore.bean.service;

import java.util.Date;

/**
 * App帖子
 */
public class AppTopic {
    private String id;
    private String createuser;      //发帖者id
    private String topiccontent;    //帖子内容
    private String imageaddress;    //图片地址（json数组）
    private Date createtime;        //发帖时间

    public String getId() {
        return id;
    }

    public String getCreateuser() {
        return createuser;
    }

    public String getTopiccontent() {
        return topiccontent;
    }

    public String getImageaddress() {
        return imageaddress;
    }

    public Date getCreatetime() {
        return createtime;
    }
}
