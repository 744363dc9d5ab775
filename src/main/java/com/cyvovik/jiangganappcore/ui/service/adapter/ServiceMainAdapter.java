package com.cyvovik.jiangganappcore.ui.service.adapter;

/**
 * 服务模块主页面的菜单适配器：ServiceMainActivity只声明了它，还没有用到它的成员
 */
public class ServiceMainAdapter {
}
