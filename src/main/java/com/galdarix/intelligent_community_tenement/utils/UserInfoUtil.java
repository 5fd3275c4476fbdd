/*
 * Reads and writes the signed-in user's details (id, name, role, community id and name, token,
 * current IP and mobile number) as strings in shared preferences through SharedPreferenceUtil and
 * App.mContext. Each getter and setter pair must use the same key string. Renaming one side leaves
 * the other reading or writing a different entry.
 */
package com.galdarix.intelligent_community_tenement.utils;

import com.galdarix.intelligent_community_tenement.App;

public class UserInfoUtil {

    /**
     * OrderOperationUtils.choosedCourier sends this value as the dispatching user when assigning a
     * courier.
     */
    public static String getUser_id() {
        return SharedPreferenceUtil.getString(App.mContext, "user_id");
    }

    public static void setUser_id(String user_id) {
        SharedPreferenceUtil.setString(App.mContext, "user_id", user_id);
    }

    public static String getUser_Name() {
        return SharedPreferenceUtil.getString(App.mContext, "user_name");
    }

    public static void setUser_Name(String user_name) {
        SharedPreferenceUtil.setString(App.mContext, "user_name", user_name);
    }

    public static String getUser_Role() {
        return SharedPreferenceUtil.getString(App.mContext, "user_role");
    }

    public static void setUser_Role(String user_role) {
        SharedPreferenceUtil.setString(App.mContext, "user_role", user_role);
    }

    /**
     * OrderOperationUtils.showSendOrderPop uses this value to choose which community's couriers to
     * list.
     */
    public static String getCommunityId() {
        return SharedPreferenceUtil.getString(App.mContext, "communityId");
    }

    public static void setCommunityId(String communityId) {
        SharedPreferenceUtil.setString(App.mContext, "communityId", communityId);
    }

    public static String getCommunityName() {
        return SharedPreferenceUtil.getString(App.mContext, "communityName");
    }

    public static void setCommunityName(String communityName) {
        SharedPreferenceUtil.setString(App.mContext, "communityName", communityName);
    }

    /**
     * The token is kept as a plain preference string under "token". getToken returns whatever was
     * last stored here.
     */
    public static void setToken(String token) {
        SharedPreferenceUtil.setString(App.mContext, "token", token);
    }

    public static String getToken() {
        return SharedPreferenceUtil.getString(App.mContext, "token");
    }

    public static void setCurrentIp(String ip) {
        SharedPreferenceUtil.setString(App.mContext, "current_ip", ip);
    }

    public static String getCurrentIp() {
        return SharedPreferenceUtil.getString(App.mContext, "current_ip");
    }

    public static String getUserMobile() {
        return SharedPreferenceUtil.getString(App.mContext, "user_mobile");
    }

    public static void setUserMobile(String mobile) {
        SharedPreferenceUtil.setString(App.mContext, "user_mobile", mobile);
    }
}
