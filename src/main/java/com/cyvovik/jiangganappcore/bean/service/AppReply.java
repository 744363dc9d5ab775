package com.cyvovik.jiangganappcore.bean.service;

/**
 * App帖子评论回复
 */
public class AppReply {
}
