/*
 * Formats a duration as two-digit minutes and seconds; minutes are not capped, so 3600000 ms gives
 * 60:00, and negative input gives 00:00.
 */
package com.cyvovik.jiangganappcore.utils;

/**
 * 时长显示
 */
public class TimeUtils {

    /**
     * 毫秒转为 分:秒，如 65000 显示为 01:05
     */
    public static String convertMilliSecondToMinute2(long milliSecond) {
        long seconds = Math.max(milliSecond, 0) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
