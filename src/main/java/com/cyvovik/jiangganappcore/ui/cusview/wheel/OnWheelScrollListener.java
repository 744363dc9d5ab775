package com.cyvovik.jiangganappcore.ui.cusview.wheel;

/**
 * 滚动的监听事件.
 */
public interface OnWheelScrollListener {
    /**
     * 当滚动开始的时候回调
     * @param wheel 活动的滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚动结束的时候回调.
     * @param wheel 被点击的滚轮事件
     */
    void onScrollingFinished(WheelView wheel);
}
