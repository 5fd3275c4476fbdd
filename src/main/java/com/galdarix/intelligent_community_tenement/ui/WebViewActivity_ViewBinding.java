/*
 * ButterKnife binding for the web screen. It stores the DetailWebView from source in the
 * activity's field, and unbind clears it again, once only.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.widget.DetailWebView;

/**
 * Binds the web view the page loads into.
 */
public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WebViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if dw_web is missing or if it is not a DetailWebView.
        target.detailWebView = Utils.findRequiredViewAsType(source, R.id.dw_web, "field 'detailWebView'", DetailWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.detailWebView = null;

        this.target = null;
    }
}
