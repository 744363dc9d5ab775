/*
 * Exposes the code and payload through getters only; unfilled fields keep their defaults, 0 and
 * null.
 */
package com.cyvovik.jiangganappcore.bean.base;

/**
 * 接口通用返回：errorCode 200 为成功，data 为结果或提示
 */
public class NetState {

    private int errorCode;

    private String data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getData() {
        return data;
    }
}
