/*
 * Value type for a calendar day with a 1-based month; the constructor from Calendar shifts
 * Calendar's 0-based month up by one. equals and hashCode both use year, month and day, so dates
 * can be compared and used as keys.
 */
package com.cyvovik.jiangganappcore.ui.calendar.doim;

import java.util.Calendar;

/**
 * 日历中的一天（月份从1起）
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;

    /** 今天 */
    public CustomDate() {
        this(Calendar.getInstance());
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private CustomDate(Calendar c) {
        this(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** 前后移若干个月后的当月1日 */
    public CustomDate addMonths(int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar is lenient here, so an out-of-range month rolls into the year: month 11 plus 3
        // sets month index 13, which becomes month 2 of the next year. clear() first removes the
        // current time fields.
        c.set(year, month - 1 + months, 1);
        return new CustomDate(c);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomDate && ((CustomDate) o).year == year && ((CustomDate) o).month == month
                && ((CustomDate) o).day == day;
    }

    @Override
    public int hashCode() {
        // Equal dates give equal codes, matching equals.
        return (year * 12 + month) * 31 + day;
    }
}
