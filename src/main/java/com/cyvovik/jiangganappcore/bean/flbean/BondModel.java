/*
 * Holds the bind-phone reply; errorCode is text here, unlike the int in NetState, and a token and
 * user id come with it.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

/**
 * 绑定手机号的结果
 */
public class BondModel {
    private String errorCode;
    private String errorMsg;
    private String token;
    private String userId;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
