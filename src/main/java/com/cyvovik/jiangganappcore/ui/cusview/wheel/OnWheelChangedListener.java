package com.cyvovik.jiangganappcore.ui.cusview.wheel;

/**
 * 滚轮改变时间通知的接口.
 */
public interface OnWheelChangedListener {

    /**
     * 滚轮改变的回调
     * 
     * @param wheel
     *            显示改变的滚轮.
     * @param oldValue
     *            旧的值.
     * @param newValue
     *            新的值.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
