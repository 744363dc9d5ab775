/*
 * A FragmentActivity base that adds a null-safe way to hide the platform action bar and a layout
 * click handler that closes the screen.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 隐藏标题栏
     */
    public void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 布局里返回按钮的点击（android:onClick="back"）
     */
    public void back(View view) {
        finish();
    }
}
