/*
 * ButterKnife binding for the order fragment. The constructor copies the views from source into
 * the fragment's fields, and unbind sets them back to null. Unbind works only once per binding.
 */
package com.galdarix.intelligent_community_tenement.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community_tenement.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the refresh layout and the order list inside it.
 */
public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OrderFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if source has no view with this id or if that view is not of the stated type, so
        // a layout change surfaces at bind time.
        target.mOrderSrl = Utils.findRequiredViewAsType(source, R.id.order_srl, "field 'mOrderSrl'", SmartRefreshLayout.class);
        target.mOrderListView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'mOrderListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mOrderSrl = null;
        target.mOrderListView = null;

        // Dropping the target also frees the fragment for collection.
        this.target = null;
    }
}
