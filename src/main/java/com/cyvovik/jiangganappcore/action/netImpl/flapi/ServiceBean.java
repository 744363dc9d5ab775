/*
 * Holds one service entry as public String fields, covering names, description, range, status and
 * several URLs, with no logic or validation.
 */
package com.cyvovik.jiangganappcore.action.netImpl.flapi;

public class ServiceBean {
    public String id;
    public String type;
    public String serviceName;
    public String serviceDescribe;
    public String serviceRange;
    public String url;
    public String interfaceUrl;
    public String imgUrl;
    public String serviceStatus;
    public String isLog;
}
