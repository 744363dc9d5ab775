/*
 * Extends AppReply with the replier's ID, phone-number username, name and avatar, plus the
 * replied-to user's name, so one object can display a reply.
 */
package com.cyvovik.jiangganappcore.bean.expand;

import com.cyvovik.jiangganappcore.bean.service.AppReply;

/**
 * App帖子评论回复（带有用户信息）
 */
public class AppReplyWithUserInfo extends AppReply{
    public String userID; //回复者id
    public String username;//回复者电话号码
    public String nickname; //回复者姓名
    public String headurl;  //回复者头像
    public String uName;    //被回复者姓名
}
