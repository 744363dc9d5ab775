/*
 * Creates the pages of a month-calendar pager and resets them to the current month.
 * createMassCalendarViews must run before backTodayCalendarViews, which uses the views and
 * callback it stores.
 */
package com.cyvovik.jiangganappcore.ui.calendar.doim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvovik.jiangganappcore.ui.calendar.widget.CalendarView;

/**
 * 生成翻页用的一组月历（都从本月开始）
 */
public class CalendarViewBuilder {
    private CalendarView[] views;
    private CalendarView.CallBack callBack;

    public CalendarView[] createMassCalendarViews(Context context, int count, final CalendarView.CallBack callBack) {
        this.callBack = callBack;
        views = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new CalendarView(context, callBack);
        }
        // 界面建好后告知所示的月份
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main looper, so it runs after the current message finishes, once
                // the caller has built the pager. By then each new view already shows today's
                // month, set by its own constructor.
                callBack.changeDate(new CustomDate());
            }
        });
        return views;
    }

    /** 各页回到本月 */
    public void backTodayCalendarViews() {
        CustomDate today = new CustomDate();
        for (CalendarView view : views) {
            // false keeps the pages from reporting; the single changeDate call below reports today
            // once.
            view.showMonth(today, false);
        }
        callBack.changeDate(today);
    }
}
