package com.galdarix.intelligent_community_tenement.utils;

/**
 * Holds app-wide constants. The message type names pair with the type codes below by suffix.
 */
public class AppConstants {

    // API Base Url for Anzhu service, use interface in ApiService to complete concrete request
    public static final String ANZHU_BASE_URL = "http://api.community.example:7531/IntelligentCommunity/api/";

    // H5 base url for anzhu module
    public static final String ANZHU_BASE_H5_URL = "http://api.community.example:7531/IntelligentCommunity/newh5/";

    // Getui Message Type
    public static final String GETUI_MESSAGE_DEFAULT = "message";          // 默认
    /**
     * Each name pairs with the code of the same suffix below. For example, newOrder pairs with "2"
     * and commitOrder with "6".
     */
    public static final String GETUI_MESSAGE_NEW_ORDER = "newOrder";         // 新订单
    public static final String GETUI_MESSAGE_SEND_ORDER = "sendOrder";        // 已派单
    public static final String GETUI_MESSAGE_CONFIRM_ORDER = "confirmOrder";    //已确认接单
    public static final String GETUI_MESSAGE_RECEIVE_ORDER = "receiveOrder";    //已接单
    public static final String GETUI_MESSAGE_COMMIT_ORDER = "commitOrder";      //已完成订单

    // Getui Message type code
    public static final String GETUI_TYPE_NEW_ORDER = "2";          // 新订单
    /**
     * Codes 2 to 6 follow the order stages in sequence. Code "1", the default, is declared further
     * down.
     */
    public static final String GETUI_TYPE_SEND_ORDER = "3";         // 已派单
    public static final String GETUI_TYPE_CONFIRM_ORDER = "4";      // 已确认接单
    public static final String GETUI_TYPE_RECEIVE_ORDER = "5";      // 已接单
    public static final String GETUI_TYPE_COMMIT_ORDER = "6";       // 已完成订单


    // signin distance threshold
    public static final double SIGNIN_DISTANCE_THRESHOLD = 1000.0;
    /**
     * Type code for the default "message" type. It pairs with GETUI_MESSAGE_DEFAULT.
     */
    public static final String GETUI_TYPE_DEFAULT = "1";
}
