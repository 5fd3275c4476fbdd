/*
 * Turns the user's pick in the courier popup into a dispatch request. The chosen position indexes
 * the courier list of the same CourierBean the popup was built from, and the order type and id are
 * read back from the subscriber that opened the popup.
 */
package com.galdarix.intelligent_community_tenement.utils;

import com.galdarix.intelligent_community_tenement.bean.CourierBean;
import com.galdarix.intelligent_community_tenement.widget.popupwindow.ChooseCourierPop;

class CourierSelectListener implements ChooseCourierPop.OnDialogListener {
    final GetCouriersSubscriber subscriber;
    final CourierBean returnDataBean;

    CourierSelectListener(GetCouriersSubscriber subscriber, CourierBean returnDataBean) {
        this.subscriber = subscriber;
        this.returnDataBean = returnDataBean;
    }

    @Override
    public void onSelect(int pos, String selectStr) {
        // A position of -1 returns without sending any dispatch request.
        if (pos == -1) {
            return;
        }
        // pos must be a valid index into returnDataBean.getData(). This holds because
        // GetCouriersSubscriber.onNext builds the popup's name list from that data in the same
        // order.
        OrderOperationUtils.choosedCourier(subscriber.context, returnDataBean.getData().get(pos).getWorkerId() + "", returnDataBean.getData().get(pos).getWorkerName(), subscriber.orderType, subscriber.orderId);
    }
}
