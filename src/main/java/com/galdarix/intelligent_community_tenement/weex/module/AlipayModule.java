/*
 * Exposes a pay method to Weex scripts. It builds an AlipayUtils on the hosting activity, routes
 * that object's success and failure outcomes to the script's callback, and then starts payment for
 * the given order id.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import com.galdarix.intelligent_community_tenement.alipay.AlipayUtils;
import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class AlipayModule extends WXModule {
    private AlipayUtils alipayUtils;

    @WXModuleAnno
    public void pay(String orderId, JSCallback callback) {
        Logger.d("alipay");
        // The cast means the page must be hosted by a BaseActivity, and each call replaces the
        // field with a fresh AlipayUtils.
        alipayUtils = new AlipayUtils((BaseActivity) this.mWXSDKInstance.getContext());
        alipayUtils.setPayCallback(new AlipayUtils.PayCallback() {
            @Override
            public void onSuccess() {
                callback.invoke("sucess");
            }

            @Override
            public void onFailure(String message) {
                callback.invoke(message);
            }
        });
        alipayUtils.pay(orderId);
    }
}
