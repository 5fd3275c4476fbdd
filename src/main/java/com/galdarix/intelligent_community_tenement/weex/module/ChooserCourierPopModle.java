/*
 * Lets a Weex script assign an order to a courier. It decodes the order type and id from a
 * URL-encoded JSON argument, fetches the community's couriers for that type, and lists their names
 * in a centered popup. Picking one posts the assignment for the current user, answers the script
 * with "success" or "fail", shows a toast, and posts an OrderMessageEvent on the default EventBus
 * carrying the order id. A separate method asks for confirmation in a dialog and then places a
 * phone call to a given number.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.galdarix.intelligent_community_tenement.bean.ChoosedCourierBean;
import com.galdarix.intelligent_community_tenement.bean.CourierBean;
import com.galdarix.intelligent_community_tenement.event.OrderMessageEvent;
import com.galdarix.intelligent_community_tenement.service.ApiService;
import com.galdarix.intelligent_community_tenement.service.RxhttpUtils;
import com.galdarix.intelligent_community_tenement.utils.OrderOperationUtils;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.galdarix.intelligent_community_tenement.widget.ShowToast;
import com.galdarix.intelligent_community_tenement.widget.popupwindow.ChooseCourierPop;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.dorriro.app.BaseSubscriber;
import com.dorriro.app.dialog.ShowAlertDialog;
import com.dorriro.app.listener.DialogOnClickListener;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择配送员Pop
 */

public class ChooserCourierPopModle extends WXModule {

    private static final String TAG = "ChooserCourierPopModle";

    /**
     * Kept as fields and overwritten on each call; if the argument is empty or fails to parse, they
     * are empty.
     */
    String orderType = "", orderId = "";
    /**
     * The loading dialog and the popup both cast the instance context, so the page must be hosted
     * by a BaseActivity. Example argument after decoding: {"orderType":"1","orderId":"42"}.
     */
    @WXModuleAnno
    public void showSendOrderPop(String allStr, final JSCallback callback) {
        Logger.d(allStr);
        orderType = "";
        orderId = "";
        if(!TextUtils.isEmpty(allStr)){
            try {
                // The argument arrives URL-encoded, so it is decoded as UTF-8 before JSON parsing.
                // Any decode or parse error is swallowed, and both values stay empty.
                String json = URLDecoder.decode(allStr, "utf-8");
                JSONObject jsObj = new JSONObject(json);
                // optString returns an empty string for an absent key, so an object missing a key
                // still proceeds with a blank value.
                orderType = jsObj.optString("orderType");
                orderId = jsObj.optString("orderId");
                Logger.d(orderType);
                Logger.d(orderId);
            } catch (Exception e) {
            }
        }
        // this call's order, as a later call overwrites the fields while the popup is open
        final String orderType = this.orderType, orderId = this.orderId;
        ((BaseActivity)(mWXSDKInstance.getContext())).showLoadingDialog("正在获取派单人员...");
        // The courier list is requested for the current community and this order type, even when
        // the type is empty.
        final ApiService apiService = RxhttpUtils.getInstance(mWXSDKInstance.getContext()).create(ApiService.class);
        RxhttpUtils.getInstance(mWXSDKInstance.getContext()).call(apiService.getCouriers(UserInfoUtil.getCommunityId(),orderType), new BaseSubscriber<CourierBean>(mWXSDKInstance.getContext()) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(final CourierBean returnDataBean) {
                ((BaseActivity)(mWXSDKInstance.getContext())).dissmissLoadingDialog();
                // Only code 0 shows the popup. With any other code, the loading dialog closes and
                // the callback is not invoked.
                if (0 == returnDataBean.getCode()) {
                    ArrayList<String> list = new ArrayList<>();
                    // Names are added in the order the server returns them, so a popup position
                    // indexes the same entry in getData().
                    for (CourierBean.DataBean courier : returnDataBean.getData()) {
                        list.add(courier.getWorkerName());
                    }
                    Logger.d("list size:" + list.size());
                    ChooseCourierPop pop = new ChooseCourierPop(mWXSDKInstance.getContext(), list, new ChooseCourierPop.OnDialogListener() {
                        @Override
                        public void onSelect(int pos, String selectStr) {
                            // Position -1 is ignored, and the script gets no answer.
                            if (pos == -1) return;
                            // The worker id becomes a string by concatenation. The orderType and
                            // orderId used are the locals captured for this call.
                            choosedCourier(callback, returnDataBean.getData().get(pos).getWorkerId() + "",
                                    returnDataBean.getData().get(pos).getWorkerName(), orderType,orderId);
                        }
                    });
                    // The popup is centered over the activity's decor view, which needs the
                    // context to be an Activity.
                    pop.showAtLocation(((Activity) (mWXSDKInstance.getContext())).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }

            // A failed courier request answers "fail" but shows no toast and posts no event,
            // unlike a failed assignment.
            @Override
            public void onError(Throwable ex) {
                ((BaseActivity)(mWXSDKInstance.getContext())).dissmissLoadingDialog();
                callback.invoke("fail");
            }
        });
    }

    /**
     * Posts the assignment of workerId to orderId under the current user id. It reports the
     * outcome three ways: the JS callback, a toast, and an OrderMessageEvent keyed by orderId.
     */
    private void choosedCourier(final JSCallback callback, final String workerId, final String workerName, final String orderType,final String orderId) {
        ApiService apiService = RxhttpUtils.getInstance(mWXSDKInstance.getContext()).create(ApiService.class);
        RxhttpUtils.getInstance(mWXSDKInstance.getContext()).call(apiService.choosedCourier(workerId, UserInfoUtil.getUser_id(), orderType, orderId), new BaseSubscriber<ChoosedCourierBean>(mWXSDKInstance.getContext()) {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ChoosedCourierBean result) {
                // Code 0 means success. The success event also carries the chosen worker id as an
                // extra, so listeners can tell who took the order.
                if (result.getCode() == 0) {
                    callback.invoke("success");
                    Logger.d("success");
                    ShowToast.shortToast("派单成功");
                    //发送EventBus
                    OrderMessageEvent orderMessageEvent = new OrderMessageEvent(OrderOperationUtils.MESSAGE_SEND_ORDER_SUCCESS, orderId);
                    orderMessageEvent.putExtra(OrderOperationUtils.KEY_ORDER_SEND_ORDER_WORKER_ID,workerId);
                    EventBus.getDefault().post(orderMessageEvent);

                } else {
                    // Any nonzero code takes the failure path, with the same toast and failure
                    // event as a transport error.
                    ShowToast.shortToast("派单失败");
                    //发送EventBus
                    EventBus.getDefault().post(new OrderMessageEvent(OrderOperationUtils.MESSAGE_SEND_ORDER_FAIL, orderId));

                    callback.invoke("fail");
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A transport error logs its message, then shows the failure toast, posts the
                // failure event and answers "fail", in that order.
                Logger.d(ex.getMessage());
                Logger.d("error");
                ShowToast.shortToast("派单失败");
                //发送EventBus
                EventBus.getDefault().post(new OrderMessageEvent(OrderOperationUtils.MESSAGE_SEND_ORDER_FAIL, orderId));
                callback.invoke("fail");
            }
        });
    }

    /**
     * Runs on the UI thread because it builds and shows a dialog.
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void telPhone(final String phone) {
        // Without an instance or a context, the call only logs a warning; no dialog is shown and
        // no call is placed.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            Log.d(TAG, "telPhone with phone=" + phone);
            final Context context = mWXSDKInstance.getContext();
            ShowAlertDialog.Builder builder = new ShowAlertDialog.Builder(context);
            // The left button does nothing and touches outside cannot dismiss the dialog, so the
            // user must press one of the two buttons.
            builder.setTitleText(context.getString(R.string.dlg_title_call_house_owner))
                    .setContentText(phone)
                    .setLeftButtonText(context.getString(R.string.dlg_btn_call_cancel))
                    .setRightButtonText(context.getString(R.string.dlg_btn_call_confirm))
                    .setCanceledOnTouchOutside(false)
                    .setOnclickListener(new DialogOnClickListener() {
                        @Override
                        public void clickLeftButton(View v) {
                            //nothing to do
                        }

                        @Override
                        public void clickRightButton(View v) {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // and on Android 6.0 and later it needs the CALL_PHONE permission
                            // granted at runtime. The number is appended after "tel:" exactly as
                            // given.
                            Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                            phoneIntent.setData(Uri.parse("tel:" + phone));
                            context.startActivity(phoneIntent);
                        }
                    });
            builder.build().show();
        } else {
            Log.w(TAG, "telPhone with phone=" + phone + ", but context is null!!!!");
        }
    }
}
