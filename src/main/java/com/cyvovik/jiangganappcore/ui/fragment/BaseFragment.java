package com.cyvovik.jiangganappcore.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * 延迟加载数据（子类按需实现）
     */
    protected void lazyLoad() {
    }
}
