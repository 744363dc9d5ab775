/*
 * Carries the phone-availability answer as strings; isAvailable holds the text true or false, so
 * compare it as a string instead of treating it as a boolean.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

/**
 * 手机号是否可以注册
 */
public class AvaliableModel {
    private String isAvailable; //"true" / "false"
    private String userType;
    private String username;
    private String errMsg;

    public String getIsAvailable() {
        return isAvailable;
    }

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
