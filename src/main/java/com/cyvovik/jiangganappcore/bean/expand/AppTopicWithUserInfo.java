/*
 * Extends AppTopic with the poster's username, nickname, avatar, ID and name, so a topic can be
 * shown without a separate user lookup.
 */
package com.cyvovik.jiangganappcore.bean.expand;

import com.cyvovik.jiangganappcore.bean.service.AppTopic;

/**
 * 发帖信息（带有用户信息）
 */
public class AppTopicWithUserInfo extends AppTopic{
    public String username; //发帖者用户名（电话号码）
    public String nickname; //发帖者昵称
    public String headurl;  //发帖者头像
    public String uID;  //发帖者ID
    public String uName;    //发帖者名字
}
