/*
 * Holds a sign-in location as a serializable record: latitude, longitude and address, all fixed at
 * construction.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment.model;

import java.io.Serializable;

/**
 * 签到位置
 */
public class AssignmentInfo implements Serializable {
    /**
     * Coordinates are kept as text, exactly as given; nothing here checks that they are numbers.
     */
    private String positionGpsLat;
    private String positionGpsLon;
    private String positionGpsAddr;

    public AssignmentInfo(String positionGpsLat, String positionGpsLon, String positionGpsAddr) {
        this.positionGpsLat = positionGpsLat;
        this.positionGpsLon = positionGpsLon;
        this.positionGpsAddr = positionGpsAddr;
    }

    public String getPositionGpsLat() {
        return positionGpsLat;
    }

    public String getPositionGpsLon() {
        return positionGpsLon;
    }

    public String getPositionGpsAddr() {
        return positionGpsAddr;
    }
}
