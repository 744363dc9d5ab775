package com.cyvovik.jiangganappcore.ui.activity;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 隐藏标题栏
     */
    public void hindActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
