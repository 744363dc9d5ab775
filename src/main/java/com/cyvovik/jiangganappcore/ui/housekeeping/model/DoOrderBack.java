package com.cyvovik.jiangganappcore.ui.housekeeping.model;

/**
 * 下单的返回：成功时有订单id和订单号，失败时有 errorCode 和 errorMsg
 */
public class DoOrderBack {
    private String errorCode;
    private String errorMsg;
    private String orderId;
    private String orderNo;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
