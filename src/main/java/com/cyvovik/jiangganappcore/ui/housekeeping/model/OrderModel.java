package com.cyvovik.jiangganappcore.ui.housekeeping.model;

import java.util.List;

/**
 * 订单接口的返回：message 为"成功"时 data 是订单列表
 */
public class OrderModel {
    private String message;
    private List<Order> data;

    public String getMessage() {
        return message;
    }

    public List<Order> getData() {
        return data;
    }

    /**
     * 一个订单；dealState："10" 待付款，"20" 待服务，"40" 已完成，"0" 已取消
     */
    public static class Order {
        private String orderId;
        private String orderNo;
        private String goodsName;
        private String type;
        private String address;
        private String dealState;
        private String serverTime;
        private String timeLength;
        private String orderTime;
        private String payPrice;
        private String personNums;
        private String extfiledVal1;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        public String getDealState() {
            return dealState;
        }

        public String getServerTime() {
            return serverTime;
        }

        public String getTimeLength() {
            return timeLength;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getPersonNums() {
            return personNums;
        }

        public String getExtfiledVal1() {
            return extfiledVal1;
        }
    }
}
