/*
 * Hosts a Weex page under the title bar of TitleBarActivity. onCreate makes the first instance,
 * renderPage replaces it with one that renders a bundle, and the render callback puts the page's
 * view into the container. Activity lifecycle steps are forwarded to the current instance.
 */
package com.galdarix.intelligent_community_tenement.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

/**
 * A TitleBarActivity whose content is a Weex page: renderPage shows it in the view bindContainerId() names.
 */
public abstract class IWXTitleBarActivity extends TitleBarActivity implements IWXRenderListener {
    /**
     * Replaced on every renderPage; the lifecycle forwards use whichever instance is current.
     */
    protected WXSDKInstance mWXSDKInstance;

    public abstract int bindContainerId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the field is already filled while the base class's
        // onCreate runs.
        mWXSDKInstance = WXPage.create(this, this);
        super.onCreate(savedInstanceState);
    }

    /** Renders template (the bundle's text) as the page url, replacing the page shown before. */
    protected void renderPage(String template, String url) {
        // The returned instance must be stored, since the old one has been destroyed inside
        // WXPage.render.
        mWXSDKInstance = WXPage.render(this, this, mWXSDKInstance, template, url);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The container lives in the subclass layout that setContentView inflated under the title
        // bar.
        WXPage.show((ViewGroup) findViewById(bindContainerId()), view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mWXSDKInstance.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWXSDKInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWXSDKInstance.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWXSDKInstance.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        // The instance is told of the destroy before the activity finishes tearing down.
        mWXSDKInstance.onActivityDestroy();
        super.onDestroy();
    }
}
