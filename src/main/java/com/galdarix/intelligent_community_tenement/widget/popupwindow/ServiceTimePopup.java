/*
 * Full-screen popup with two wheels for booking a service slot: one lists today and the next six
 * days as yyyy-MM-dd, the other seven half-hour time ranges derived from the current time. The
 * constructor finds both wheels and attaches listeners that copy the chosen entries into
 * mCurrentDayTimes and mCurrentMinuteTimes, then fills the wheels through setUpData. Confirm
 * passes the day and range joined by a space to GetValueCallback; cancel only closes. show fades
 * the activity window to 0.3 alpha while the popup sits centered on the decor view, and dismiss
 * fades it back.
 */
package com.galdarix.intelligent_community_tenement.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.galdarix.intelligent_community_tenement.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community_tenement.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community_tenement.widget.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Desc 选择服务时间Popup
 */

public class ServiceTimePopup extends PopupWindow {

    /**
     * 数据回调接口
     */
    public interface GetValueCallback {
        /**
         * 获得当前选择的数据值
         *
         * @param value
         */
        void getValue(String value);
    }

    private GetValueCallback getValueCallback;

    /**
     * Window attributes of the activity, captured once and rewritten with a new alpha by
     * valueAnimator on every frame.
     */
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;
    private Activity mContext;

    View view;

    /**
     * Activity -- mContext
     */

    public ServiceTimePopup(final Activity context) {
        super(context);
        this.mContext = context;
        lp = context.getWindow().getAttributes();
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (Float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });
        view = LayoutInflater.from(context).inflate(R.layout.dialog_service_time, null);
        //设置PopupWindow的View
        this.setContentView(view);
        TextView tv_cancel = (TextView) view.findViewById(R.id.card_cancel_tv);
        TextView tv_save = (TextView) view.findViewById(R.id.card_pop_tv);
        mYearWheel = (WheelView) view.findViewById(R.id.wv_service_year);
        mMinuteWheel = (WheelView) view.findViewById(R.id.wv_service_minute);
        mYearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pos = wheel.getCurrentItem();
                // The wheel index is used directly into mYearDatas, the same array its adapter
                // displays, so index and text stay aligned.
                mCurrentDayTimes = mYearDatas[pos];
            }
        });
        mMinuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pos = wheel.getCurrentItem();
                mCurrentMinuteTimes = mMinuteDatas[pos];
            }
        });
        // Must run after both wheels are found, since it sets their adapters; it also seeds both
        // current values, so confirming without scrolling returns the first day and first range.
        setUpData();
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
                if (getValueCallback != null) {
                    // The result is the selected date, a space, then a range such as 10:00~10:30.
                    getValueCallback.getValue(mCurrentDayTimes + " " + mCurrentMinuteTimes);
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
        //刷新状态
        this.update();
    }

    private WheelView mYearWheel;
    private WheelView mMinuteWheel;
    protected int pos = 0;        // 滑动的整形

    protected String[] mYearDatas;
    protected String[] mMinuteDatas;
    protected String mCurrentDayTimes;
    protected String mCurrentMinuteTimes;
    SimpleDateFormat sdf;
    private ValueAnimator alphaAnimator;

    private void setUpData() {
        initDatas();
        mYearWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mYearDatas));
        mMinuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mMinuteDatas));
        // 设置可见条目数量
        mYearWheel.setVisibleItems(5);
        mYearWheel.setCurrentItem(0);
        mMinuteWheel.setVisibleItems(5);
        mMinuteWheel.setCurrentItem(0);
        // The current values are set directly from index 0 to match the items just selected on
        // both wheels.
        mCurrentDayTimes = mYearDatas[0];
        mCurrentMinuteTimes = mMinuteDatas[0];
    }

    private void initDatas() {
        // Seven dates: the loop formats the calendar and then advances it one day, so entry 0 is
        // today and entry 6 is six days later.
        mYearDatas = new String[7];
        Calendar calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.format(calendar.getTime());
        for (int i = 0; i < 7; i++) {
            mYearDatas[i] = sdf.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        mMinuteDatas = new String[7];
        sdf = new SimpleDateFormat("HH:mm");
        // The loop above moved the calendar by whole days only, so these are the current minute
        // and hour of day.
        int minute = calendar.get(Calendar.MINUTE);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);


        int nextHour;
        for (int i = 0; i < 7; i++) {
            // Before half past, slots run from hh:30 to the next full hour: at 9:10 the entries
            // are 9:30~10:00, 10:30~11:00, up to 15:30~16:00. Hours are not zero-padded.
            if (minute < 30) { // 30~1
                nextHour = nowHour + 1;
                mMinuteDatas[i] = nowHour + ":" + "30" + "~" + nextHour + ":" + "00";
                // nowHour wraps to 0 once it reaches 24, so later slots continue past midnight.
                nowHour++;
                if (nowHour == 24) {
                    nowHour = 0;
                }
            } else {  // 1 ~ 1:30
                nextHour = (nowHour + 1) % 24;
                // At half past or later, slots start on the next full hour, e.g. at 9:40 the first
                // is "10:00~10:30", and after "23:00~23:30" comes "0:00~0:30".
                mMinuteDatas[i] = nextHour + ":" + "00" + "~" + nextHour + ":" + "30";
                nowHour++;
                if (nowHour == 24) {
                    nowHour = 0;
                }
            }
        }
    }

    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }

    /**
     * 显示PopupWindow
     */
    public void show() {
        // Fades from full opacity to 0.3 over 350 ms, started before the popup is placed at the
        // center of the decor view.
        valueAnimator.setFloatValues(1, 0.3f);
        valueAnimator.start();
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        // The fade back to 1 starts, then the popup closes at once without waiting for it.
        valueAnimator.setFloatValues(0.3f, 1);
        valueAnimator.start();
        super.dismiss();
    }
}
