/*
 * Shows assignments in three swipeable tabs (executing, finished, cancelled), each backed by a
 * fragment from the inner adapter, with a coloured tab label and an underline image marking the
 * current page. onCreate binds views, sizes the underline to a third of the screen width, then
 * attaches the adapter and page listener, and that order matters because each step uses views
 * found by the one before. Tab clicks only move the ViewPager, and the pager's onPageSelected
 * callback then calls selectNavSelection to restyle labels and move the underline. The header
 * buttons either close the screen or open AssignmentAddActivity.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;

/**
 * 任务督办-列表
 */
public class AssignmentListActivity extends BaseActionBarActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    /**
     * Clickable containers for the three tabs; onClick maps each one to pager index 0, 1 or 2.
     */
    private LinearLayout id_tab_execute_ll,id_tab_finished_ll,id_tab_cancel_ll;

    private TextView mTabExecuteTv, mTabFinishedTv,mTabCancelTv,addback;
    private ImageView mTabLineIv;
    private ViewPager mPageVp;
    private ImageView addAssi;
    /**
     * screenWidth is the display width in pixels and indicatorWidth is one third of it;
     * selectNavSelection uses multiples of indicatorWidth as the underline's horizontal offset.
     */
    private int screenWidth,indicatorWidth;
    private MyFragmentAdapter mFragmentAdapter; //fragment适配器
    /**标识tab的默认值*/
    private int currentIndex;
    /**
     * Fragment instances cached here by MyFragmentAdapter.getItem, so each page position keeps
     * returning the same object once created.
     */
    private AssignmentExecuteFragment executeFragment;
    private AssignmentFinishedFragment finishedFragment;
    private AssignmentCanceledFragment canceledFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findById, because every findViewById call there needs the
        // inflated views.
        setContentView(R.layout.activity_assingmentlist);
        hideActionBar();
        setActionBarTitle("任务催办列表");
        findById();
        // initTabLineWidth needs mTabLineIv and init needs mPageVp, so both must run after
        // findById.
        initTabLineWidth();
        init();
    }

    private void findById() {

        mTabExecuteTv = (TextView)findViewById(R.id.id_execute_tv);
        mTabFinishedTv = (TextView)findViewById(R.id.id_finished_tv);
        mTabCancelTv = (TextView)findViewById(R.id.id_cancel_tv);

        mTabLineIv = (ImageView)findViewById(R.id.id_tab_line_iv) ;
        mPageVp = (ViewPager)findViewById(R.id.id_page_vp) ;
        addback = (TextView) findViewById(R.id.addback);
        addAssi = (ImageView) findViewById(R.id.addAssi);
        addAssi.setOnClickListener(this);
        addback.setOnClickListener(this);

        id_tab_execute_ll = (LinearLayout) findViewById(R.id.id_tab_execute_ll);
        id_tab_finished_ll = (LinearLayout) findViewById(R.id.id_tab_finished_ll);
        id_tab_cancel_ll = (LinearLayout) findViewById(R.id.id_tab_cancel_ll);
        id_tab_execute_ll.setOnClickListener(this);
        id_tab_finished_ll.setOnClickListener(this);
        id_tab_cancel_ll.setOnClickListener(this);
    }

    private void init() {
        mFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mPageVp.setAdapter(mFragmentAdapter);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so the
        // pager keeps every fragment attached instead of destroying off-screen ones.
        mPageVp.setOffscreenPageLimit(3);
        // This listener is the single path for updating tab styling, whether the page changed by
        // swiping or by a tab click.
        mPageVp.setOnPageChangeListener(this);
    }
    /**
     * 初始化indicator条目的宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Reads the real display metrics so the underline width matches the current screen, not a
        // fixed dp value.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels; //当前分辨率下的宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Example: a 1080 px wide screen gives indicatorWidth 360, so the underline covers exactly
        // one of the three equal tabs.
        indicatorWidth = screenWidth / 3;
       lp.width = indicatorWidth;
        mTabLineIv.setLayoutParams(lp);

    }
    //顶部条目
    private void resetTextView()
    {
        mTabExecuteTv.setTextColor(Color.BLACK);
        mTabFinishedTv.setTextColor(Color.BLACK);
        mTabCancelTv.setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        // Tab cases only call setCurrentItem; the colour and underline change arrives through
        // onPageSelected, so clicking the already selected tab changes nothing.
        switch (v.getId())
        {
            case R.id.addback:finish();break;
            case R.id.addAssi:startActivity(new Intent(this,AssignmentAddActivity.class));break;
            case R.id.id_tab_execute_ll:
                mPageVp.setCurrentItem(0);
                break;
            case R.id.id_tab_finished_ll:
                mPageVp.setCurrentItem(1);
                break;
            case R.id.id_tab_cancel_ll:
                mPageVp.setCurrentItem(2);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (currentIndex) {
            case 0:


                AssignmentExecuteFragment ef = new AssignmentExecuteFragment();
                ef.onActivityResult(requestCode,resultCode,data);
                break;
            case 1:
               AssignmentFinishedFragment ff = new AssignmentFinishedFragment();
                ff.onActivityResult(requestCode,resultCode,data);
                break;
            case 2:
              AssignmentCanceledFragment cf =  new AssignmentCanceledFragment();
              cf.onActivityResult(requestCode,resultCode,data);
                break;
        }

    }

    //page
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case hands its position to selectNavSelection; positions 3 and 4 reach branches
        // there that change no view.
        switch (position) {
            case 0:
                // 执行中
                selectNavSelection(0);
                break;
            case 1:
                // 已完成
                selectNavSelection(1);
                break;
            case 2:
                     // 已取消
                selectNavSelection(2);
                break;
            case 3:
                     // 已转办
                selectNavSelection(3);
                break;
            case 4:
                    // 已关闭
                selectNavSelection(4);
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold a
     * fragment for that position, and the null checks keep a single instance per tab even if it is
     * asked again.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than 0, 1 or 2; getCount limits the pager to those
            // three.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // 执行中
                    if(executeFragment == null) {
                        executeFragment = new AssignmentExecuteFragment();
                    }
                    fragment = executeFragment;
                    break;
                case 1:
                    // 已完成
                    if(finishedFragment == null) {
                        finishedFragment = new AssignmentFinishedFragment();
                    }
                    fragment = finishedFragment;
                    break;
                case 2:
                    // 已取消
                    if(canceledFragment == null) {
                        canceledFragment = new AssignmentCanceledFragment();
                    }
                    fragment = canceledFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
    /**
     * clearSelection first resets all three labels, then only the chosen tab gets the highlight
     * colour and the underline is moved to its column.
     */
    private void selectNavSelection(int i) {
        clearSelection();
        switch (i) {
            case 0:
                // 执行中
                mTabExecuteTv.setTextColor(getResources().getColor(R.color.de_title_bg));
                // fromX and toX are equal, so the animation does not slide; it places the line at
                // the offset, and setFillAfter keeps it there after the 100 ms run ends.
                TranslateAnimation animation0 = new TranslateAnimation(0,0, 0, 0);
                animation0.setInterpolator(new LinearInterpolator());
                animation0.setDuration(100);
                animation0.setFillAfter(true);
                mTabLineIv.startAnimation(animation0);//开始动画
                break;
            case 1:
                // 已完成
                mTabFinishedTv.setTextColor(getResources().getColor(R.color.de_title_bg));
                // Offset of one indicatorWidth puts the line under the middle tab, e.g. 360 px on
                // a 1080 px screen.
                TranslateAnimation animation1 = new TranslateAnimation(indicatorWidth, indicatorWidth, 0, 0);
                animation1.setInterpolator(new LinearInterpolator());
                animation1.setDuration(100);
                animation1.setFillAfter(true);
                mTabLineIv.startAnimation(animation1);//开始动画
                break;
            case 2:
                // 已取消
                mTabCancelTv.setTextColor(getResources().getColor(R.color.de_title_bg));
                // Two indicator widths, e.g. 720 px on a 1080 px screen, move the line under the
                // third tab.
                TranslateAnimation animation2= new TranslateAnimation(indicatorWidth * 2, indicatorWidth * 2, 0, 0);
                animation2.setInterpolator(new LinearInterpolator());
                animation2.setDuration(100);
                animation2.setFillAfter(true);
                mTabLineIv.startAnimation(animation2);//开始动画
                break;
            case 3:
                // 已转办
                break;
            case 4:
                // 已关闭
                break;
        }
    }

    private void clearSelection() {
        // Unselected labels use the black_textview colour resource rather than the plain
        // Color.BLACK.
        mTabExecuteTv.setTextColor(getResources().getColor(R.color.black_textview));
        mTabFinishedTv.setTextColor(getResources().getColor(R.color.black_textview));
        mTabCancelTv.setTextColor(getResources().getColor(R.color.black_textview));
    }
}
