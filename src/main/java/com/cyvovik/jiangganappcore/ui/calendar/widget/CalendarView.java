/*
 * Draws one month as a grid: a header row of weekday names starting with Sunday, then 42
 * CircleTextView cells in 6 rows of 7. showMonth works out which cell holds day 1, writes a day
 * number and a CustomDate tag into each cell, and marks today and the clicked day with circle
 * colors. Tapping a cell that has a date stores it as clickDate, redraws the month to move the
 * mark, and reports the date through clickDate on CallBack. Each view keeps its own clicked day.
 * changeDate fires only when showMonth is called with current true.
 */
package com.cyvovik.jiangganappcore.ui.calendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.calendar.doim.CustomDate;

import java.util.Calendar;

/**
 * 一个月的月历：星期一行，下面6行7列的日子，星期日在前；点一天即回调 clickDate
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    public interface CallBack {
        void onMesureCellHeight(int cellSpace);

        /** 点了某一天 */
        void clickDate(CustomDate date);

        /** 所示月份变了 */
        void changeDate(CustomDate date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final CallBack callBack;
    /**
     * 42 cells are enough for any month: the latest possible start is cell 6, and day 31 then
     * lands on cell 36.
     */
    private final CircleTextView[] cells = new CircleTextView[42];
    private CustomDate showDate;
    private CustomDate clickDate;

    public CalendarView(Context context, CallBack callBack) {
        super(context);
        this.callBack = callBack;
        setOrientation(VERTICAL);
        // Row -1 is the header; rows 0 to 5 hold the day cells. Every row and every cell gets
        // weight 1, so the 7 rows share the height equally and the 7 cells share each row's width.
        for (int row = -1; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 7; col++) {
                TextView cell = row < 0 ? new TextView(context) : new CircleTextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(getResources().getColor(R.color.black_textview));
                line.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                if (row < 0) {
                    cell.setText(WEEK[col]);
                } else {
                    cells[row * 7 + col] = (CircleTextView) cell;
                    cell.setOnClickListener(this);
                }
            }
        }
        // The view starts on the current month without reporting it.
        showMonth(new CustomDate(), false);
    }

    public CustomDate getShowDate() {
        return showDate;
    }

    /** 显示某月；current 为真时告知 changeDate */
    public void showMonth(CustomDate month, boolean current) {
        // addMonths(0) moves any given day to the 1st of its month, so showDate is always the
        // first day of a month.
        showDate = month.addMonths(0);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(showDate.year, showDate.month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so first counts the blank cells before day 1. A month
        // starting on Wednesday gives 4 - 1 = 3: cells 0 to 2 are blank and cell 3 shows 1.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        CustomDate today = new CustomDate();
        for (int i = 0; i < cells.length; i++) {
            int day = i - first + 1;
            boolean inMonth = day >= 1 && day <= days;
            // Blank cells get a null tag, which onClick ignores.
            CustomDate date = inMonth ? new CustomDate(showDate.year, showDate.month, day) : null;
            cells[i].setTag(date);
            cells[i].setText(inMonth ? String.valueOf(day) : "");
            cells[i].setTextColor(date != null && date.equals(clickDate) ? Color.WHITE
                    : getResources().getColor(R.color.black_textview));
            // The clicked day gets a blue circle with white text. Today, if not clicked, gets a
            // light gray circle. All other cells get color 0, which draws no circle.
            cells[i].setCircleColor(date == null ? 0 : date.equals(clickDate) ? getResources().getColor(R.color.blue)
                    : date.equals(today) ? getResources().getColor(R.color.gray_light) : 0);
        }
        if (current) {
            callBack.changeDate(showDate);
        }
    }

    @Override
    public void onClick(View v) {
        CustomDate date = (CustomDate) v.getTag();
        if (date != null) {
            // Redrawing the shown month moves the blue mark to the new day before the callback is
            // told.
            clickDate = date;
            showMonth(showDate, false);
            callBack.clickDate(date);
        }
    }
}
