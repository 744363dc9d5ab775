/*
 * Serializable contact record holding user name, nickname, icon, user ID, header and phone number
 * as public Strings.
 */
package com.cyvovik.jiangganappcore.bean.service;

import java.io.Serializable;

public class Conact implements Serializable {
    public String userName;
    public String nickName;
    public String icon;
    public String userid;
    public String header;
    public String phoNum;
}
