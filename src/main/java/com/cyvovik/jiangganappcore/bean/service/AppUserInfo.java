/*
 * Brief friend profile with id, login name, real name, nickname and avatar. The fields are public
 * and also wrapped by getters and setters, so direct writes and setter calls change the same
 * value. App.userInfo keeps a list of these and App.userInfoById maps ids to them.
 */
package com.cyvovik.jiangganappcore.bean.service;

/**
 * App用户简要信息（头像、姓名、昵称）
 */
public class AppUserInfo {
    public String user_id;
    public String user_username;    //用户名（电话号码）
    public String user_name;        //姓名
    public String user_nickname;    //昵称
    public String user_headurl;     //头像

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_headurl() {
        return user_headurl;
    }

    public void setUser_headurl(String user_headurl) {
        this.user_headurl = user_headurl;
    }
}
