/*
 * Holds a located point with latitude, longitude and address all as strings, so callers must parse
 * the coordinates themselves. It is Serializable, so the whole point can be passed or stored as
 * one value.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

import java.io.Serializable;

/**
 * 定位结果
 */
public class Gps implements Serializable {
    private String lat;     //纬度
    private String lon;     //经度
    private String addr;    //地址

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
