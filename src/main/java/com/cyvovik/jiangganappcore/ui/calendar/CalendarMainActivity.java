/*
 * Shows a paged month calendar where the user picks a day and, optionally, a time of day, then
 * returns the choice to the caller as a "backTime" string extra. onCreate inflates the layout, and
 * findViewbyId then wires every view. The calendar pages report back through
 * CalendarView.CallBack: clickDate writes the picked day into selectDateDayText, and changeDate
 * updates the month heading. chageImportImage toggles time mode, which shows the TimePicker. On
 * confirm, onClick builds the result from the two date and time text views, so the text on screen
 * is exactly what gets returned.
 */
package com.cyvovik.jiangganappcore.ui.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.calendar.doim.CalendarViewBuilder;
import com.cyvovik.jiangganappcore.ui.calendar.doim.CustomDate;
import com.cyvovik.jiangganappcore.utils.DateUtil;
import com.cyvovik.jiangganappcore.ui.calendar.widget.CalendarView;
import com.cyvovik.jiangganappcore.ui.calendar.widget.CalendarViewPagerLisenter;
import com.cyvovik.jiangganappcore.ui.calendar.widget.CircleTextView;
import com.cyvovik.jiangganappcore.ui.calendar.widget.CustomViewPagerAdapter;

public class CalendarMainActivity extends BaseActionBarActivity  implements View.OnClickListener,CalendarView.CallBack {
    public static final  String            MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
    private              ViewPager         viewPager ;                                             //展示多个日历的View
    private              CalendarView[]    views;                                                 //views数组，每一个页面为一个日历模板
    private              CalendarViewBuilder builder = new CalendarViewBuilder();                 //自定义日历生成工具类
    private              TextView          selectedMonth;                                          //当前展示月份
    private              TextView          backToToday;                                            // 返回今天
    private              CustomDate        mClickDate;                                             //保留当前点击的日期
    private              View              mContentPager;                                          //月视图的日历从上划到下到大容器
    private              CircleTextView    mAddCircleView;                                         //月视图添加memo图标
    private              CircleTextView    mNowCircleView;                                         //当日图标
    private              SlidingDrawer     mSlidingDrawer;                                         //月视图切换成周视图的上下滑动类
    private              ImageView         isSelectTime;
    private              TextView          selectDateDayText;                                      //选中时间
    private              TextView          selectDateTimeText;                                     //选中时间
    private              TextView          selectTimeConfirm;                                      //确定
    /**
     * When true, confirm appends the time text to the date. Only chageImportImage changes this
     * flag.
     */
    private              boolean           isSelectTimeState = false;
    private              LinearLayout      timeLayout ;
    private              TimePicker        timePicker ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_selecttime);
        hideActionBar();
        // Must run after setContentView, because every lookup inside it searches the inflated
        // layout.
        findViewbyId();
    }
    private void findViewbyId(){
        // Seeds the day text with a default CustomDate until the first clickDate replaces it.
        mClickDate = new CustomDate();
        viewPager = (ViewPager) findViewById(R.id.selectTimeViewpager);
        // Builds five CalendarView pages and passes this activity as their callback, so taps and
        // swipes arrive at clickDate and changeDate.
        views = builder.createMassCalendarViews(this, 5, this);
        // Has to follow view creation, because the adapter wraps the views array.
        setViewPager();
        isSelectTime       =  (ImageView)findViewById(R.id.isSelectTime);
        selectDateDayText  =  (TextView)findViewById(R.id.selectDateDayText);
        // Unlike clickDate, this first text is not zero-padded: month 3, day 7 shows as "-3-7"
        // rather than "-03-07".
        selectDateDayText.setText(""+mClickDate.year+"-"+mClickDate.month+"-"+mClickDate.day);
        selectDateTimeText =  (TextView)findViewById(R.id.selectDateTimeText);
        selectedMonth = (TextView) findViewById(R.id.selectedMonth);
        backToToday   = (TextView) findViewById(R.id.backToToday);
        backToToday.setOnClickListener(this);
        selectTimeConfirm =(TextView)findViewById(R.id.selectTimeConfirm);
        selectTimeConfirm.setOnClickListener(this);
        timeLayout        = (LinearLayout)findViewById(R.id.timeLayout);
        timePicker        = (TimePicker)findViewById(R.id.tpPicker);
        // In 24-hour mode onTimeChanged receives hours 0 to 23, which are padded into an "HH:mm"
        // string.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // For example, hour 9 and minute 5 become "09:05". The text is made visible so it
                // can be read back at confirm.
                selectDateTimeText.setText("" + padTwoDigits(hour) + ":" + padTwoDigits(minute));
                selectDateTimeText.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * 初始化ViewPager
     */
    private void setViewPager() {
        CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<>(views);
        viewPager.setAdapter(viewPagerAdapter);
        // Opens on page index 498 rather than 0. CustomViewPagerAdapter decides which of the five
        // views that index shows.
        viewPager.setCurrentItem(498);
        //增加了一个 viewpager 页面监听事件
        viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The View parameter fits a layout onClick handler. It finishes without setResult, so the
     * caller receives the default RESULT_CANCELED.
     */
    public void assignCancle(View view) {
        finish();
    }

    /**
     * Only year and month appear in the heading; day is ignored. The null check covers a
     * changeDate callback that arrives before selectedMonth has been looked up.
     */
    public void setShowDateViewText(int year, int month, int day) {
        if(selectedMonth!=null){
            selectedMonth.setText(""+year+"年"+month+"月");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.selectTimeConfirm:
                    String backTime;
                    // The result format is "Y-MM-DD HH:mm" in time mode, otherwise just the day
                    // part.
                    if( isSelectTimeState ){
                        backTime = "" + selectDateDayText.getText() + " " + selectDateTimeText.getText();
                    }else{
                        backTime = "" + selectDateDayText.getText();
                    }
                    // Reuses the launching intent as the result, so its original extras travel
                    // back together with "backTime".
                    Intent calendarIntent = getIntent();
                    calendarIntent.putExtra("backTime",backTime);
                    setResult(RESULT_OK, calendarIntent);
                    finish();
                break;
            case R.id.backToToday:
                // Leaves resetting the pages to the builder that created them.
                builder.backTodayCalendarViews();
            break;
        }
    }

    /**
     * Entering time mode fills the time text with DateUtil's current hour and minute, so confirm
     * has a value even if the picker is never touched. Leaving time mode hides the picker with
     * INVISIBLE, which keeps its layout space.
     */
    public  void chageImportImage(View view){                  //重要的切换图标
        if(!isSelectTimeState){
            isSelectTime.setImageResource(R.drawable.important_yes);
            timeLayout.setVisibility(View.VISIBLE);
            isSelectTimeState = true;
            selectDateTimeText.setText("" +padTwoDigits(DateUtil.getHour())+ ":"+ padTwoDigits(DateUtil.getMinute()));
            selectDateTimeText.setVisibility(View.VISIBLE);
        }else{
            if(isSelectTimeState){
                isSelectTime.setImageResource(R.drawable.important_no);
                isSelectTimeState = false;
                timeLayout.setVisibility(View.INVISIBLE);
                selectDateTimeText.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    public void onMesureCellHeight(int cellSpace) {
    }
    @Override
    public void clickDate(CustomDate date) {     //回调点击的日期
        // Only the text built below is read at confirm; the stored date just tracks the latest
        // click.
        mClickDate = date;
        if(selectDateDayText!=null){
            // Month 3, day 7 becomes "-03-07", matching the padded format the time text uses.
            selectDateDayText.setText("" + mClickDate.year + "-" + padTwoDigits(mClickDate.month) + "-" + padTwoDigits(mClickDate.day));
        }
    }
    @Override
    public void changeDate(CustomDate date) {    //滑动ViewPager切换日期
        setShowDateViewText(date.year,date.month,date.day);
    }
    /**
     * 将一位数前缀补0
     * @param value
     * @return
     */
    public  String padTwoDigits(int value){
         // 7 gives "07", and 12 gives "12" unchanged.
         return (value < 10) ? "0"+value : String.valueOf(value);
    }
}
