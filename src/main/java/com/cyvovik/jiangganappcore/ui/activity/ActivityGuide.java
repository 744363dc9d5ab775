package com.cyvovik.jiangganappcore.ui.activity;

/**
 * 引导页
 */
public class ActivityGuide extends BaseActivity {
}
