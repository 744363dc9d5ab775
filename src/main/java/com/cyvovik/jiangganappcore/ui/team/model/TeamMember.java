package com.cyvovik.jiangganappcore.ui.team.model;

/**
 * 创建团队时填写的成员，整张列表转成JSON发给服务器
 */
public class TeamMember {
    private String name;
    private String phoneNum;
    private String job;
    private String hiddenPhone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setHiddenPhone(String hiddenPhone) {
        this.hiddenPhone = hiddenPhone;
    }
}
