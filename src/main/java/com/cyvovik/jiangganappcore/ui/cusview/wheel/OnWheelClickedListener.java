package com.cyvovik.jiangganappcore.ui.cusview.wheel;

/**
 * Callback for a tap on one wheel item, given by its index.
 */
public interface OnWheelClickedListener {
    /**
     * 当每项被点击时释放.
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
