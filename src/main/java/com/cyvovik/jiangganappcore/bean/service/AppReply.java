/*
 * Holds only the reply text, exposed read-only through one getter.
 */
package com.cyvovik.jiangganappcore.bean.service;

/**
 * App帖子评论回复
 */
public class AppReply {
    private String replycontent;    //回复内容

    public String getReplycontent() {
        return replycontent;
    }
}
