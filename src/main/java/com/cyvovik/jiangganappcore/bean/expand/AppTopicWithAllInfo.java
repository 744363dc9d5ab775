/*
 * Bundles a topic and its poster's details with the topic's praise records and its replies, each
 * reply paired with its writer's user record.
 */
package com.cyvovik.jiangganappcore.bean.expand;

import com.cyvovik.jiangganappcore.bean.service.AppPraise;

import java.util.List;

/**
 * 发帖信息（带有用户信息、点赞数、回复列表）
 */
public class AppTopicWithAllInfo {

    public AppTopicWithUserInfo appTopicWithUserInfo;
    public List<AppPraise> appPraises;
    public List<AppReplyWithUserInfos> appReplyWithUserInfos;
}
