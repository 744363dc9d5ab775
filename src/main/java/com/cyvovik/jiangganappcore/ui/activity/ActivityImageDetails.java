package com.cyvovik.jiangganappcore.ui.activity;

/**
 * 查看大图
 */
public class ActivityImageDetails extends BaseActivity {
}
