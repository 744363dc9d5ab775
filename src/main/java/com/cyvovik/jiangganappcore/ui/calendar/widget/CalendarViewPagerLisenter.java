/*
 * Keeps a small ring of CalendarView pages in step with a pager of near-endless positions. The
 * page at the current position shows a month, and the pages before and after it show the months on
 * either side. The constructor fills the ring from the start page's own month. onPageSelected
 * works out the new month from the month of the page being left and the distance moved.
 */
package com.cyvovik.jiangganappcore.ui.calendar.widget;

import android.support.v4.view.ViewPager;

import com.cyvovik.jiangganappcore.ui.calendar.doim.CustomDate;

/**
 * 翻页换月：翻到的页显示上一页的月份前后移动的结果，两旁的页备好上月和下月
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {
    /** 日历打开时所在的页 */
    private int currentIndex = 498;
    private final CalendarView[] views;

    public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter) {
        views = adapter.getViews();
        // With 3 views, page 498 is views[0]; views[2] then gets the previous month and views[1]
        // the next month.
        show(currentIndex, views[currentIndex % views.length].getShowDate(), false);
    }

    @Override
    public void onPageSelected(int position) {
        // The old page's month must be read before currentIndex changes. For example, moving from
        // 498 to 500 adds 2 months to that page's month.
        CustomDate month = views[currentIndex % views.length].getShowDate().addMonths(position - currentIndex);
        currentIndex = position;
        show(position, month, true);
    }

    private void show(int position, CustomDate month, boolean current) {
        int n = views.length;
        views[(position - 1) % n].showMonth(month.addMonths(-1), false);
        views[(position + 1) % n].showMonth(month.addMonths(1), false);
        // The centre page is set last, and only it reports changeDate. If the ring is so short
        // that the indexes coincide, the centre page's month is the one that stays.
        views[position % n].showMonth(month, current);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
