/*
 * Lets a ViewPager run through Integer.MAX_VALUE pages while only a few views exist. Position p
 * gets views[p % views.length], so the same view comes back every views.length pages.
 * instantiateItem attaches the chosen view, and destroyItem leaves it in place.
 */
package com.cyvovik.jiangganappcore.ui.calendar.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 几乎无限页的适配器：第 position 页轮流用 views[position % views.length]
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
    private final V[] views;

    public CustomViewPagerAdapter(V[] views) {
        this.views = views;
    }

    public V[] getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views[position % views.length];
        // A view can be requested for a new position while it is still attached. A View may have
        // only one parent, so it is removed before addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面轮流复用，移出时留着，下次 instantiateItem 再挂上
    }
}
