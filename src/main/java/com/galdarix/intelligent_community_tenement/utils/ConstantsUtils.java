/*
 * Keeps one boolean flag in shared preferences under the key "is_add_channel", through
 * SharedPreferenceUtil and App.mContext, so a value set by one call can be read by later calls.
 */
package com.galdarix.intelligent_community_tenement.utils;

import com.galdarix.intelligent_community_tenement.App;

/** 静态变量工具类 */
public class ConstantsUtils {
    /* 判断是否为第一次加载数据 */
    String isFistAddChannel;

    /**
     * 设置频道是否为第一次添加数据
     *
     * @param isFistAddChannel 是否为第一次添加数据
     */
    public static void setIsAddChannel(Boolean isFistAddChannel) {
        SharedPreferenceUtil.setBoolean(App.mContext, "is_add_channel", isFistAddChannel);
    }

    /**
     * 获取频道是否为第一次添加数据
     *
     * @return 是否为第一次添加数据
     */
    public static Boolean getIsAddChannel() {
        // This reads the key the setter writes. What comes back when nothing has been stored is up
        // to SharedPreferenceUtil.
        return SharedPreferenceUtil.getBoolean(App.mContext, "is_add_channel");
    }
}
