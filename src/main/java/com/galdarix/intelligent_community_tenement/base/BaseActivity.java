package com.galdarix.intelligent_community_tenement.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.galdarix.intelligent_community_tenement.utils.BitmapUtils;
import com.galdarix.intelligent_community_tenement.weex.module.PhotoModule;
import com.galdarix.intelligent_community_tenement.widget.LoadingDialog;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: onCreate shows bindLayout(), then calls initWidget, setListener and
 * loadData. Hosts the loading dialog and hands picture results to the Weex photo module.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /** Set by PhotoModule before it starts the camera or album; gets the result string. */
    public PhotoModule.ICallBack callBack;
    private LoadingDialog mLoadingDialog;

    public abstract int bindLayout();

    public abstract void initWidget();

    public abstract void setListener();

    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set before initWidget, so views can be looked up there.
        setContentView(bindLayout());
        initWidget();
        setListener();
        loadData();
    }

    public void showLoadingDialog(String msg) {
        // Keeps a dialog window from being attached to an activity that is going away.
        if (isFinishing()) return;
        // Created once and reused for every later call.
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show(msg);
    }

    public void dissmissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. callBack is never cleared, so later results go to the
        // same callback.
        if (resultCode != RESULT_OK || callBack == null) return;
        switch (requestCode) {
            case PhotoModule.SELECT_PIC_BY_TACK_PHOTO:
                // the camera wrote into PhotoModule.imageUri
                execPicture(PhotoModule.imageUri);
                break;
            case PhotoModule.SELECT_PIC_BY_PICK_PHOTO:
                if (data != null) execPicture(data.getData());
                break;
            case PhotoModule.SELECT_PIC_BY_TACK_PHOTO_NO_CROP:
                // PhotoModule decodes PhotoModule.file itself
                if (PhotoModule.file != null) callBack.exec(PhotoModule.file.getPath());
                break;
            case PhotoModule.SELECT_PIC_BY_PICK_PHOTO_NO_CROP:
                // Passes the content uri as a string, not Base64 as the cropped cases do.
                if (data != null && data.getData() != null) callBack.exec(data.getData().toString());
                break;
        }
    }

    /** Hands the picture at uri, scaled and compressed, to callBack as a Base64 string. */
    private void execPicture(Uri uri) {
        if (uri == null) return;
        try {
            Bitmap bitmap = PhotoModule.getBitmapFormUri(this, uri);
            if (bitmap != null) callBack.exec(BitmapUtils.toBase64String(bitmap));
        } catch (Exception e) {
            Logger.e(e, "read picture " + uri);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // LoadingDialog no longer dismisses once the activity is destroyed
        if (isFinishing()) dissmissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // subclasses register in initWidget and never unregister
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
