package com.cyvovik.jiangganappcore.ui.service.adapter;

/**
 * 服务模块二级菜单的适配器：ServiceNextActivity只声明了它，还没有用到它的成员
 */
public class ServiceNextAdapter {
}
