package com.cyvovik.jiangganappcore.ui.housekeeping.model;

import java.io.Serializable;

/**
 * 服务地址
 */
public class AddressModel implements Serializable {
    private String id;
    private String consignee;       //联系人
    private String mobile;          //联系电话
    private String city;
    private String street;          //定位的地址
    private String detailAddress;   //详细地址
    private String zipCode;
    private String longitude;
    private String latitude;
    private String isDefault;       //"1" 默认地址

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
