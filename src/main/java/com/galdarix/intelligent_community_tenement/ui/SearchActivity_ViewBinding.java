/*
 * ButterKnife binding for the search screen. The constructor fills the activity's three search-bar
 * fields from source; unbind sets them back to null and may be called only once.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community_tenement.R;

/**
 * Binds the search bar: search button, back button and the text field.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or if the view has another type,
        // so a mismatch fails as soon as the screen binds.
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        target.mIvSearchBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'mIvSearchBack'", ImageView.class);
        target.mEtSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtSearchContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind; target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlSearch = null;
        target.mIvSearchBack = null;
        target.mEtSearchContent = null;

        // Releasing target lets the activity be collected even if this binding object is still
        // held.
        this.target = null;
    }
}
