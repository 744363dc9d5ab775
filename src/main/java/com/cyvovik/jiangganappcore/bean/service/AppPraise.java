/*
 * Records one user's like on a topic. topicid can be written but not read back here, and
 * praiseState holds the text true once liked, so compare it as a string.
 */
package com.cyvovik.jiangganappcore.bean.service;

/**
 * App帖子点赞
 */
public class AppPraise {
    private String topicid;
    private String userid;
    private String praiseState; //"true" 已点赞

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
    }
}
