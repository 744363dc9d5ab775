/*
 * Extends AppUserInfo with a signature, a sex code and a position given as X and Y coordinates
 * plus a distance, all public fields.
 */
package com.cyvovik.jiangganappcore.bean.expand;

import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;

public class UserInfoWithPosition extends AppUserInfo{
    public String signature;    //签名
    public double locationX;        //位置X
    public double locationY;        //位置Y
    public double distance;     //距离
    public Integer sex;         //性别
}
