/*
 * Holds one verification code as a string, read through its only getter.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

/**
 * 短信验证码
 */
public class CodeModel {
    private String code;

    public String getCode() {
        return code;
    }
}
