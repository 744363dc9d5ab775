package com.cyvovik.jiangganappcore.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期与星期（家政下单的日期栏和日历都用它）
 */
public class DateUtil {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 月/日，如 05/12（下单时拼上年份，/ 换成 -）
     */
    public static String getDate(Date date) {
        return new SimpleDateFormat("MM/dd").format(date);
    }

    /**
     * 今天星期几：星期一为1 ... 星期日为7
     */
    public static int getCurrentWeek() {
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return week == 0 ? 7 : week;
    }

    /**
     * Calendar.DAY_OF_WEEK 的值（星期日为1 ... 星期六为7）对应的中文星期
     */
    public static String getChineseWeek(int dayOfWeek) {
        return WEEKS[(dayOfWeek - 1) % 7];
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
