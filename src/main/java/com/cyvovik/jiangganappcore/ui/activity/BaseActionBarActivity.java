/*
 * Enables the up arrow on the platform action bar when one exists and finishes the screen when it
 * is tapped; title calls do nothing when the activity has no action bar.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * 带标题栏的Activity基类：标题栏左侧的返回键关闭页面
 */
public class BaseActionBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Despite the name, returns the platform action bar, which may be null.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /**
     * 设置标题
     */
    public void setActionBarTitle(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
