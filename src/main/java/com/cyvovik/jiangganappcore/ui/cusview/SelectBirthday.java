package com.cyvovik.jiangganappcore.ui.cusview;

/**
 * 生日选择。ActivityWebView只声明了这个类型的字段，没有用到它的成员；选时间用的是WheelMain。
 */
public class SelectBirthday {
}
