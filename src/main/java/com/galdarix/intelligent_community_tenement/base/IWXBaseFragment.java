/*
 * Hosts a Weex page inside a fragment. onAttach keeps the activity, onCreate uses it to make the
 * first instance, and once the fragment's view exists, initWidget and then loadData run.
 * renderPage replaces the instance with one that renders a bundle; fragment lifecycle steps are
 * forwarded to the current instance.
 */
package com.galdarix.intelligent_community_tenement.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

/**
 * A fragment whose content is a Weex page: once its view exists it calls initWidget(view) and
 * loadData(); renderPage shows the page in the view bindContainerId() names.
 */
public abstract class IWXBaseFragment extends BaseFragment implements IWXRenderListener {
    /**
     * Kept from onAttach because the Weex instances are built on the activity, not on the
     * fragment.
     */
    protected Activity mActivity;
    /**
     * Replaced on every renderPage; the lifecycle forwards use whichever instance is current.
     */
    protected WXSDKInstance mWXSDKInstance;

    public abstract int bindContainerId();

    public abstract void initWidget(View view);

    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be set here, because onCreate, which Android calls after onAttach, reads it.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mActivity from onAttach.
        mWXSDKInstance = WXPage.create(mActivity, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are set up first, so loadData can fill them.
        initWidget(view);
        loadData();
    }

    /** Renders template (the bundle's text) as the page url, replacing the page shown before. */
    protected void renderPage(String template, String url) {
        mWXSDKInstance = WXPage.render(mActivity, this, mWXSDKInstance, template, url);
    }

    /**
     * Weex's render callback, not the fragment's onViewCreated(View, Bundle) above.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Rendering is asynchronous, so the callback can arrive after the fragment's view is gone;
        // then the page view is dropped.
        if (getView() != null) WXPage.show((ViewGroup) getView().findViewById(bindContainerId()), view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mWXSDKInstance.onActivityStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWXSDKInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWXSDKInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWXSDKInstance.onActivityStop();
    }

    @Override
    public void onDestroy() {
        // Forwarded before super.onDestroy, while the fragment is still intact.
        mWXSDKInstance.onActivityDestroy();
        super.onDestroy();
    }
}
