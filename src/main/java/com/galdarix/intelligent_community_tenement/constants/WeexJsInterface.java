/*
 * Constants that name the bundled script file behind each page. Every path constant is built by
 * putting Base_Url in front of a file name, so all of them follow any change to that prefix.
 * CURRENT_IP is not part of any of these paths.
 */
package com.galdarix.intelligent_community_tenement.constants;

public class WeexJsInterface {
    public static final String CURRENT_IP = "192.168.208.123";


    /**
     * Relative folder prefix shared by every page constant below. Each constant is a plain string
     * join, so the prefix must keep its trailing slash.
     */
    public static final String Base_Url = "dist/";
    /**
     * Built as "dist/" + "index.js" = "dist/index.js", which is the form MainActivity
     * passes to loadAsset.
     */
    public static final String HOME_URL = Base_Url + "index.js";
    public static final String SETTING_URL = Base_Url + "setting.js";

    public static final String SIGN_URL = Base_Url + "sign-record.js";
    public static final String EXPRESS_ORDER_URL = Base_Url + "express-record.js";
    public static final String SERVE_ORDER_URL = Base_Url + "serve-order.js";
    public static final String REPLY_ORDER_URL = Base_Url + "reply-order.js";
    public static final String MINE_ORDER_URL = Base_Url + "mine-order.js";
    public static final String MESSAGE = Base_Url + "message.js";
    public static final String VISITER_QUE = Base_Url + "visitor-query.js";
    public static final String ORDER_DETIAL = Base_Url + "order-detail.js";
    public static final String LOGIN_URL = Base_Url + "login.js";
    public static final String INPUT_URL = Base_Url + "code-input.js";

}
