/*
 * Blank checks on strings, and a masked form of a phone number for display.
 */
package com.cyvovik.jiangganappcore.utils;

/**
 * 字符串判断与手机号显示
 */
public class MyStringUtils {

    /**
     * null、空串或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 隐藏手机号中间四位：13812345678 显示为 138****5678；不足11位的原样返回
     */
    public static String getSecretPhoneNum(String phoneNum) {
        if (phoneNum == null || phoneNum.length() < 11) {
            return phoneNum;
        }
        // Only the length is checked: a 12-character input keeps its last five characters after
        // the mask.
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
    }
}
