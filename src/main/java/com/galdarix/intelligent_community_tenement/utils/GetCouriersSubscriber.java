/*
 * Handles the reply to the courier-list request started by OrderOperationUtils.showSendOrderPop.
 * On success it gathers the worker names and shows a ChooseCourierPop centred over the activity
 * window, with a CourierSelectListener that forwards the pick to
 * OrderOperationUtils.choosedCourier. A failed request shows a toast and posts
 * MESSAGE_SEND_ORDER_FAIL for the order on EventBus. Either way it first closes the loading dialog
 * that showSendOrderPop opened.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.galdarix.intelligent_community_tenement.bean.CourierBean;
import com.galdarix.intelligent_community_tenement.event.OrderMessageEvent;
import com.galdarix.intelligent_community_tenement.widget.ShowToast;
import com.galdarix.intelligent_community_tenement.widget.popupwindow.ChooseCourierPop;
import com.orhanobut.logger.Logger;
import com.dorriro.app.BaseSubscriber;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class GetCouriersSubscriber extends BaseSubscriber<CourierBean> {
    /**
     * Kept so that CourierSelectListener can read them back and pass them on once a courier is
     * picked.
     */
    final String orderType;
    final String orderId;

    GetCouriersSubscriber(Context context, String orderType, String orderId) {
        super(context);
        this.orderType = orderType;
        this.orderId = orderId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ((BaseActivity) context).dissmissLoadingDialog();
        ShowToast.shortToast("派单失败");
        EventBus.getDefault().post(new OrderMessageEvent(OrderOperationUtils.MESSAGE_SEND_ORDER_FAIL, orderId));
    }

    @Override
    public void onNext(CourierBean returnDataBean) {
        ((BaseActivity) context).dissmissLoadingDialog();
        // A non-zero code returns after the dialog is dismissed, with no popup, toast or event
        // posted.
        if (returnDataBean.getCode() != 0) {
            return;
        }
        // Names are added in data order, so popup position i names the worker at getData().get(i).
        ArrayList<String> list = new ArrayList<>();
        for (CourierBean.DataBean c : returnDataBean.getData()) {
            list.add(c.getWorkerName());
        }
        Logger.d("list size:" + list.size());
        ChooseCourierPop pop = new ChooseCourierPop(context, list, new CourierSelectListener(this, returnDataBean));
        // Showing a popup needs a window token, hence the cast of context to Activity to anchor it
        // on the decor view.
        pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
