/*
 * Shows the login form as a Weex page. loadData reads the bundle from the app's assets and renders
 * it into the layout's index container. Render results are ignored, and only errors with a code
 * are logged.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.text.TextUtils;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.IWXBaseActivity;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;

/**
 * Login screen, opened by the splash when no token is stored; the login form is the Weex page
 * WeexJsInterface.LOGIN_URL.
 */
public class LoginActivity extends IWXBaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_weex;
    }

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    /**
     * Nothing to set up natively; the form lives in the Weex page.
     */
    @Override
    public void initWidget() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void loadData() {
        // The same asset path serves both as the source of the text and as the page's bundle url.
        renderPage(WXFileUtils.loadAsset(WeexJsInterface.LOGIN_URL, this), WeexJsInterface.LOGIN_URL);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Errors without a code are not logged.
        if (!TextUtils.isEmpty(errCode)) {
            Logger.d(errCode + ": " + msg);
        }
    }
}
