package com.cyvovik.jiangganappcore.ui.housekeeping.model;

import java.util.List;

/**
 * 地址接口的返回：message 为"成功"时 data 是地址列表
 */
public class AddressBack {
    private String message;
    private List<AddressModel> data;

    public String getMessage() {
        return message;
    }

    public List<AddressModel> getData() {
        return data;
    }
}
