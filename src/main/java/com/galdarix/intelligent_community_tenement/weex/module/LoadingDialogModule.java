/*
 * Lets Weex scripts show a loading dialog with a given message and then dismiss it. Both calls
 * delegate to the hosting activity and cast its context to BaseActivity, so the page must be
 * hosted by one.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.orhanobut.logger.Logger;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class LoadingDialogModule extends WXModule {

    @WXModuleAnno
    public void showLoadingDialog(String msg){
        Logger.d("show loading");
        ((BaseActivity)(this.mWXSDKInstance.getContext())).showLoadingDialog(msg);
    }

    @WXModuleAnno
    public void dissmissLoadingDialog(){
        ((BaseActivity)(this.mWXSDKInstance.getContext())).dissmissLoadingDialog();
    }

}
