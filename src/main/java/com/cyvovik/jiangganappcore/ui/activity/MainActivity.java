package com.cyvovik.jiangganappcore.ui.activity;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    public static MainActivity instance;

    /** 账号在别处登录 */
    public boolean isConflict;

    public boolean getCurrentAccountRemoved() {
        return false;
    }

    public void refresh() {
    }
}
