/*
 * Response envelope holding a code, an error message, a timestamp string and a list of services.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

import java.util.List;

public class FLResult {
    public String code;
    public String message;  //错误原因
    public String datetime;
    /**
     * This list uses the ServiceBean from the action.netImpl.flapi package, not the ServiceBean
     * declared in this bean.flbean package.
     */
    public List<com.cyvovik.jiangganappcore.action.netImpl.flapi.ServiceBean> data;
}
