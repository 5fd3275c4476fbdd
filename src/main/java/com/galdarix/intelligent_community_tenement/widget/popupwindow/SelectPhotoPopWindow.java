/*
 * Popup offering take photo, pick from album and cancel; the popup handles all three clicks itself
 * and forwards the first two to OnDialogListener. Showing through showAtLocation fades the host
 * activity window to 0.3 alpha over 250 ms, and dismiss fades it back to 1. The context must be a
 * BaseActivity, whose window is dimmed.
 */
package com.galdarix.intelligent_community_tenement.widget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.BaseActivity;

/**
 * 类功能： 自定义选择头像popupWindow
 */
public class SelectPhotoPopWindow extends PopupWindow implements View.OnClickListener {

    private OnDialogListener listener;
    private ValueAnimator alphaAnimator;

    public interface OnDialogListener {
        void onCamera();//调用手机相机拍照

        void onAlbum();//从手机相册中进行选择
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id; after the listener call, each path reaches the dismiss call below,
        // so the popup closes after any of the three buttons.
        switch (view.getId()) {
            case R.id.btn_take_photo_rl: // 拍照
                listener.onCamera();
                break;
            case R.id.btn_choose_photo_rl: // 从相册中选择
                listener.onAlbum();
                break;
            case R.id.tv_photo_cancel: // 取消
                this.dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * The listener is stored without a null check and called directly on camera and album clicks,
     * so it must be non-null.
     */
    public SelectPhotoPopWindow(Context context, OnDialogListener listener) {
        super(context);
        this.listener = listener;
        // 初始化控件
        View mPopView = View.inflate(context, R.layout.pop_select_photo, null);

        // 设置PopWindow的内容视图及宽高
        setContentView(mPopView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        RelativeLayout mTakePhotoRl = (RelativeLayout) mPopView.findViewById(R.id.btn_take_photo_rl);
        RelativeLayout mChoosePhotoRl = (RelativeLayout) mPopView.findViewById(R.id.btn_choose_photo_rl);
        TextView tv_cancel = (TextView) mPopView.findViewById(R.id.tv_photo_cancel);
        // 设置按钮监听
        mTakePhotoRl.setOnClickListener(this);
        mChoosePhotoRl.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // 获取焦点
        setFocusable(true);
        setTouchable(true);
        // 设置窗体外部可触摸
        setOutsideTouchable(true);
        // 设置动画效果
        setAnimationStyle(R.style.AnimPopupWindow);
        // 设置PopWindow的背景颜色
        setBackgroundDrawable(new ColorDrawable(0));
        // The cast assumes a BaseActivity context; the window attributes are captured once, and
        // each animation frame writes alpha into that object and reapplies it.
        final Window window = ((BaseActivity) context).getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        update();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The fade starts before super.showAtLocation, so it runs while the popup appears.
        alphaAnimator.setFloatValues(1, 0.3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs at once, so the fade back to full opacity plays after the popup has
        // closed.
        alphaAnimator.setFloatValues(0.3f, 1);
        alphaAnimator.start();
        super.dismiss();
    }
}
