package com.cyvovik.jiangganappcore.ui.activity;

/**
 * 登录
 */
public class ActivityLogin extends BaseActionBarActivity {

    public static ActivityLogin instance;
}
