/*
 * Contract for a pull-to-zoom view. It exposes a root of type T, a header and a zoom view, reports
 * its zoom, parallax, header-hiding and zooming state, and reads its settings from styled
 * attributes.
 */
package com.cyvovik.jiangganappcore.ui.cusview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 自定义的多布局下拉放大测滑动接口
 */
public abstract interface IPullToZoom<T extends View>
{
    public abstract boolean isPullToZoomEnabled();
    public abstract boolean isHideHeader();
    public abstract boolean isParallax();
    public abstract boolean isZooming();
    public abstract void handleStyledAttributes(TypedArray a);
    public abstract T getPullRootView();
    public abstract View getHeaderView();
    public abstract View getZoomView();
}
