package com.cyvovik.jiangganappcore.ui.cusview;

/**
 * Numeric Wheel adapter.
 */
public interface WheelAdapter {
    /**
     * Gets total number of longs
     * @return the total number of longs
     */
    public int getItemsCount();

    /**
     * 获得最大的长度（为了数字对其）
     */
    public int getMaximumLength();

    /**
     * Gets an long item and convert it to string  根据index索引，转换成对应的字符
     * @param index the item index
     * @return the long string or null
     */
    public String getItem(int index);
}
