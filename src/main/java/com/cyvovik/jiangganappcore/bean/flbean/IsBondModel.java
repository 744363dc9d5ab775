/*
 * Reports whether the account already has a bound phone; isBond is the text true or false, and
 * phoneNum holds the bound number.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

/**
 * 是否已绑定手机号
 */
public class IsBondModel {
    private String errorCode;
    private String errorMsg;
    private String isBond;      //"true" / "false"
    private String phoneNum;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getIsBond() {
        return isBond;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
