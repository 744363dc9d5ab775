/*
 * Models one node of the contact tree in a single flat class, either a department or a person.
 * Department nodes use type and parentId, the same kind of parent id that keys App.contactsAllMap.
 * Person nodes use depart, userid and the name, picture and phone fields. It is Serializable with
 * no declared serialVersionUID, so changing the fields changes the serialized form. parentId,
 * departname, job and the three phone fields have getters but no setters.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

import java.io.Serializable;

/**
 * 通讯录中的部门或人员
 */
public class ContactsCommonInfo implements Serializable {
    /**
     * Department nodes use this as the department id; person nodes also carry userid.
     */
    private String id;
    private String name;
    private String type;        //部门公开类型（private / partpublic ...）
    private String parentId;    //上级部门id
    private String depart;      //人员所在部门id
    private String departname;
    private String userid;
    private String username;
    private String nickname;
    private String headurl;
    private String job;
    private String phoneNum;
    private String tel;
    private String secondTel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getDepartname() {
        return departname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getJob() {
        return job;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getTel() {
        return tel;
    }

    public String getSecondTel() {
        return secondTel;
    }
}
