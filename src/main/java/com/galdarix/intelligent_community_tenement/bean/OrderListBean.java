/*
 * Order page filled from JSON by field name. Each entry keeps the server's values as strings,
 * including status, type and times, so any comparison or parsing is left to the screens that show
 * them.
 */
package com.galdarix.intelligent_community_tenement.bean;

import java.util.List;

/**
 * One page of the work order list.
 */
public class OrderListBean extends BaseBean {

    /**
     * Null when the reply carries no data field.
     */
    private List<OrderData> data;

    public List<OrderData> getData() {
        return data;
    }

    /**
     * One order row; the snake_case field names have to match the JSON keys or the values stay
     * null.
     */
    public static class OrderData {
        private String id;
        private String orderId;
        private String status;
        /**
         * Path of the order's photo as the server sends it.
         */
        private String photo_path;
        private String orderType;
        private String addTime;
        /**
         * Time the user wants the work done, as text.
         */
        private String hope_time;
        private String mobile;
        private String moduleid;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public String getPhoto_path() {
            return photo_path;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getHope_time() {
            return hope_time;
        }

        public String getMobile() {
            return mobile;
        }

        public String getModuleid() {
            return moduleid;
        }
    }
}
