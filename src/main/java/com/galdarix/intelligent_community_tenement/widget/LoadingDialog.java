/*
 * Shows a loading dialog built from loading_dialog_layout, with its text set on each call to
 * show(message). The activity is stored as owner so dismiss can skip closing once that activity is
 * destroyed.
 */
package com.galdarix.intelligent_community_tenement.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends AlertDialog {

    public View view;

    public LoadingDialog(@NonNull Activity mActivity) {
        super(mActivity, R.style.LoadingDialog);
        view = View.inflate(mActivity, R.layout.loading_dialog_layout, null);
        setOwnerActivity(mActivity);
        setView(view);
    }

    @Override
    public void dismiss() {
        // Dismissal goes ahead only while the owner activity exists and is not destroyed;
        // otherwise the call does nothing.
        if(getOwnerActivity() != null && !getOwnerActivity().isDestroyed()) {
            super.dismiss();
        }
    }

    public void show(CharSequence message) {
        ((TextView) view.findViewById(R.id.tv_loading_dialog_title)).setText(message);
        super.show();
    }
}
