/*
 * Forwards messages from Weex scripts to Logger's debug output, serving as the page's console.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import com.orhanobut.logger.Logger;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class LogModule extends WXModule {
    /**
     * web页面console打印方法
     *
     * @param msg
     */
    @WXModuleAnno
    public void log(String msg) {
        Logger.d(msg);
    }
}
