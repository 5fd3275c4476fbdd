/*
 * Binds the current user id from UserInfoUtil as the Getui push alias for this app context, taking
 * the id from that store rather than from the argument.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class GetuiModule extends WXModule {
    @WXModuleAnno
    public void bindAlias(String alias){
        Logger.d("bind alias");
        PushManager.getInstance().bindAlias(this.mWXSDKInstance.getContext(), UserInfoUtil.getUser_id());
    }
}
