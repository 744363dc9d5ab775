/*
 * Holds one user's full profile, read and edited through paired getters and setters; userType,
 * departname, job and both phone extras have getters only. It is Serializable with no declared
 * serialVersionUID, so adding or removing a field changes the serialized form.
 */
package com.cyvovik.jiangganappcore.bean.service;

import java.io.Serializable;
import java.util.Date;

/**
 * App用户
 */
public class AppUser implements Serializable {
    private String id;
    /**
     * Per its note the username is the phone number, so it can repeat phonenum.
     */
    private String username;    //用户名（电话号码）
    /**
     * Has a setter but no getter in this class.
     */
    private String password;
    private String name;        //姓名
    private String nickname;    //昵称
    private String headurl;     //头像
    private String phonenum;    //电话号码
    /**
     * Boxed, so it can be null; check it before unboxing to int, or a NullPointerException
     * follows. The note names 1 and 2 as its values.
     */
    private Integer sex;        //性别 1男 2女
    /**
     * The getter hands out the stored Date object itself, so changing it through the returned
     * reference changes this user.
     */
    private Date birthday;      //生日
    private String idcard;      //身份证号
    private String industry;    //行业
    private String profession;  //职业
    private String workaddress; //工作地址
    /**
     * Text flag, visible or invisible, compared as a string.
     */
    private String isVisible;   //visible / invisible
    /**
     * Holds within or without per its note, while App.userType is documented as "1" or "2", so the
     * two are not directly comparable.
     */
    private String userType;    //within / without
    private String departname;  //部门
    private String job;         //职务
    private String tel;         //固定电话
    private String secondTel;   //短号

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getWorkaddress() {
        return workaddress;
    }

    public void setWorkaddress(String workaddress) {
        this.workaddress = workaddress;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getUserType() {
        return userType;
    }

    public String getDepartname() {
        return departname;
    }

    public String getJob() {
        return job;
    }

    public String getTel() {
        return tel;
    }

    public String getSecondTel() {
        return secondTel;
    }
}
