/*
 * ButterKnife binding for the scanner screen. It stores the frame from source in the activity's
 * field, and unbind clears it again, once only.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community_tenement.R;

/**
 * Binds the frame the scanner fragment goes into.
 */
public class ScanerCodeActivity_ViewBinding<T extends ScanerCodeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ScanerCodeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no content_frame or if that view is not a FrameLayout.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.frameLayout = null;

        this.target = null;
    }
}
