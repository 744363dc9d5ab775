package com.cyvovik.jiangganappcore.bean.flbean;

/**
 * 用户接口的返回结果
 */
public class Result {
    public String code;         //验证码或结果码
    public String createdAt;    //验证码生成时间
    public String errorMsg;     //错误原因
    public String token;
    public String userId;
    public String userType;     //within / without
    public String phoneNum;     //绑定的手机号
    public String type;         //登录前需要的验证：loginValidate / bondValidate / changePhone
}
