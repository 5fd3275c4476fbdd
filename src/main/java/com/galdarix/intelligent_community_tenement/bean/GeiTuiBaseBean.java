/*
 * Push payload filled from JSON by field name.
 */
package com.galdarix.intelligent_community_tenement.bean;

/**
 * Payload of a Getui push message; payMentId reads "orderType/orderId".
 */
public class GeiTuiBaseBean {

    private String type;
    private String title;
    private String description;
    /**
     * Order type and order id in one string, separated by '/'.
     */
    private String payMentId;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPayMentId() {
        return payMentId;
    }
}
