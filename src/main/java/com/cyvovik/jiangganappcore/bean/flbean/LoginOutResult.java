package com.cyvovik.jiangganappcore.bean.flbean;

/**
 * 退出登录的结果
 */
public class LoginOutResult {
}
