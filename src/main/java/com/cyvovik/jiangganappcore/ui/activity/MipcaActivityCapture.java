package com.cyvovik.jiangganappcore.ui.activity;

/**
 * 扫描二维码
 */
public class MipcaActivityCapture extends BaseActivity {
}
