package com.cyvovik.jiangganappcore;

/**
 * SharedPreferences 键名
 */
public class CommNames {

    /** 是否已看过引导页 */
    public static final String USED = "USED";
}
