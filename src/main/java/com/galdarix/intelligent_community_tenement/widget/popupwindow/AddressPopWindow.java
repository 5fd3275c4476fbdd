/*
 * Full-screen popup with a single wheel that lets the user pick one entry from the string list in
 * a ReturnDataBean and reports it through GetValueCallback. The constructor inflates the layout,
 * copies the list into mAddressDatas for the wheel adapter and wires the buttons. addressName
 * holds the current choice and is updated by initProvinceDatas, setValue and the wheel's
 * onChanged. show dims the activity window to 0.3 alpha while the popup is centered on the decor
 * view, and dismiss animates it back to full opacity. Confirm passes addressName to the callback
 * before closing; cancel only closes.
 */
package com.galdarix.intelligent_community_tenement.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.bean.ReturnDataBean;
import com.galdarix.intelligent_community_tenement.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community_tenement.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community_tenement.widget.wheelview.WheelView;
import com.orhanobut.logger.Logger;

/**
 * @Desc 选择地址Popup
 */

public class AddressPopWindow extends PopupWindow implements OnWheelChangedListener {

    /**
     * 数据回调接口
     */
    public interface GetValueCallback {
        /**
         * 获得当前选择的地址
         *
         * @param value
         */
        void getValue(String value);
    }

    /**
     * Optional; confirm skips it when null, so a choice is not reported if no callback was set
     * before confirming.
     */
    private GetValueCallback getValueCallback;

    /**
     * The activity window's attributes, captured once; every animation frame writes alpha into
     * this object and reapplies it to the window.
     */
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;
    private Activity context;

    View view;
    protected ReturnDataBean dataBean;

    /**
     * Activity -- context
     */
    public AddressPopWindow(final Activity context, ReturnDataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        lp = context.getWindow().getAttributes();
        // One animator serves both show and dismiss; each call sets its own start and end values
        // before starting it.
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (Float) animation.getAnimatedValue();
                context.getWindow().setAttributes(lp);
            }
        });
        view = LayoutInflater.from(context).inflate(R.layout.dialog_province_pop,null);
        //设置PopupWindow的View
        this.setContentView(view);
        TextView tv_cancel = (TextView)view.findViewById(R.id.pop_province_cancel);
        TextView tv_save = (TextView)view.findViewById(R.id.pop_province_confirm);
        // The wheel must be found before initProvinceDatas runs, because that method sets its
        // adapter.
        mViewProvince = (WheelView) view.findViewById(R.id.wv_province);
        mViewProvince.addChangingListener(this);
        initProvinceDatas();
        // 设置button监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getValueCallback != null) {
                    getValueCallback.getValue(addressName);
                }
                dismiss();
            }
        });
        //设置PopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimPopupWindow);
        //为弹出窗口设置空的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        //刷新状态
        this.update();
    }

    /**
     * 设置默认值
     * @param address
     */
    public void setValue(String address) {
        // Only the text before the first ':' is used as the entry to select, so "A:B" looks up
        // "A"; an empty address splits to one empty part and selects nothing.
        String addresses[] = address.split(":");
        if(addresses.length > 0 && !TextUtils.isEmpty(addresses[0])) { //这个是省
            // Linear search; i ends at length when no entry matches, and then the wheel and
            // addressName stay unchanged.
            int i = 0;
            int length = mAddressDatas.length;
             for(; i < length; i ++) {
                 if(addresses[0].equals(mAddressDatas[i])) {
                     break;
                 }
             }
            if(i < length) {
                mViewProvince.setCurrentItem(i);
                addressName = addresses[0];
            }
        }
    }

    private WheelView mViewProvince;
    protected String[] mAddressDatas;
    /**
     * Field initializers run before the constructor body, so addressName and position already hold
     * "" and 0 when initProvinceDatas is called from the constructor.
     */
    protected String addressName = "";
    private int position = 0;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel's index is mapped into the bean's list, which has the same order as
        // mAddressDatas shown by the wheel.
        position = mViewProvince.getCurrentItem();
        addressName = dataBean.getData().get(position);
    }

    /**
     * 初始化省份信息
     */
    protected void initProvinceDatas() {
        // With a null or empty list the wheel is empty and addressName stays "".
        if(dataBean.getData() != null && !dataBean.getData().isEmpty()) {
            addressName = dataBean.getData().get(position);
            Logger.d(addressName);
        }
        // A null list gives an empty array here instead of a NullPointerException.
        mAddressDatas = new String[dataBean.getData() == null ? 0 : dataBean.getData().size()];
        for (int i=0; i< mAddressDatas.length; i++) {
            mAddressDatas[i] = dataBean.getData().get(i);
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mAddressDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(5);
        // Sets the choice to the first entry whatever the earlier assignment did, or to "" when
        // there are no entries.
        addressName = mAddressDatas.length > 0 ? mAddressDatas[0] : "";
    }

    /**
     * 显示PopupWindow
     */
    public void show() {
        valueAnimator.setFloatValues(1, 0.3f);
        valueAnimator.start();
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    @Override
    public void dismiss() {
        valueAnimator.setFloatValues(0.3f, 1);
        valueAnimator.start();
        super.dismiss();
    }

    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }
}
