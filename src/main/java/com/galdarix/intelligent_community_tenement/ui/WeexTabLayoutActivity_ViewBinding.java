/*
 * Binds WeexTabLayoutActivity's tab strip and pager to the views with ids tb_tab and vp_tab, and
 * clears both in unbind. Each lookup throws if its view is missing or has a different type. unbind
 * drops the target reference as its last step, so a second call throws IllegalStateException.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.galdarix.intelligent_community_tenement.R;

public class WeexTabLayoutActivity_ViewBinding<T extends WeexTabLayoutActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WeexTabLayoutActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTbTab = Utils.findRequiredViewAsType(source, R.id.tb_tab, "field 'mTbTab'", SlidingTabLayout.class);
        // mVpTab has to be bound here, because initWidget sets its adapter straight after binding.
        target.mVpTab = Utils.findRequiredViewAsType(source, R.id.vp_tab, "field 'mVpTab'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTbTab = null;
        target.mVpTab = null;

        this.target = null;
    }
}
