/*
 * Plain record of one service entry; every field, including the status and isLog flags, is a
 * String, so callers compare or parse text.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

public class ServiceBean {
    public String id;
    public String serviceName;
    public String serviceStatus;
    public String serviceDescribe;
    public String isLog;
    public String type;
    public String interfaceUrl;
    public String imgUrl;
    public String url;
    public String serviceRange;
}
