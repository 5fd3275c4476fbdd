/*
 * Answers Weex scripts with screen measurements from the hosting activity. These are the status
 * bar height, when a status bar exists, and a fixed title bar height, each passed through
 * DisplayUtil.dp2px.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.galdarix.intelligent_community_tenement.utils.DisplayUtil;
import com.galdarix.intelligent_community_tenement.utils.ScreenUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * 设备信息
 */
public class DeviceModule extends WXModule {

    /**
     * 获取状态栏高度
     * @param callback
     */
    @WXModuleAnno
    public void getStatusBarHeight(JSCallback callback) {
        // When there is no status bar, the callback is never invoked, so a script waiting on it
        // gets no answer.
        if (ScreenUtils.isStatusBarExists((BaseActivity) (mWXSDKInstance.getContext()))) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(mWXSDKInstance.getContext());
            callback.invoke(DisplayUtil.dp2px(statusBarHeight));
        }
    }

    /**
     * 获取 titlebar 高度
     * @param callback
     */
    @WXModuleAnno
    public void getTitlebarHeight(JSCallback callback) {
        // The value 56 is a constant converted by dp2px, not a size measured from a view.
        callback.invoke(DisplayUtil.dp2px(56));
    }
}
