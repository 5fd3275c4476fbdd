/*
 * Binds WebDetailsActivity's DetailWebView field to the view with id dw_ad_detail and clears it
 * again in unbind. The constructor throws if that view is missing or is not a DetailWebView.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.widget.DetailWebView;

public class WebDetailsActivity_ViewBinding<T extends WebDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WebDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mDetailWebView = Utils.findRequiredViewAsType(source, R.id.dw_ad_detail, "field 'mDetailWebView'", DetailWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind sets target to null as its last step, so this guard makes any second unbind call
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDetailWebView = null;

        this.target = null;
    }
}
