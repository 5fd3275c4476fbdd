/*
 * Runs order actions from the UI as network calls through RxhttpUtils and ApiService and reports
 * each outcome as an OrderMessageEvent on the default EventBus. Dispatching takes two steps:
 * showSendOrderPop fetches the couriers, GetCouriersSubscriber shows the picker, and
 * CourierSelectListener then calls choosedCourier to assign the order. takeOrder accepts or
 * rejects an order. doCallNumber asks the user to confirm before placing a phone call. Subscribers
 * tell results apart by the message constants below together with the order id.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.BaseActivity;
import com.galdarix.intelligent_community_tenement.bean.BaseBean;
import com.galdarix.intelligent_community_tenement.bean.ChoosedCourierBean;
import com.galdarix.intelligent_community_tenement.bean.TakeOrRejectRequestBean;
import com.galdarix.intelligent_community_tenement.event.OrderMessageEvent;
import com.galdarix.intelligent_community_tenement.service.ApiService;
import com.galdarix.intelligent_community_tenement.service.RxhttpUtils;
import com.galdarix.intelligent_community_tenement.widget.ShowToast;
import com.orhanobut.logger.Logger;
import com.dorriro.app.BaseSubscriber;
import com.dorriro.app.dialog.ShowAlertDialog;
import com.dorriro.app.listener.DialogOnClickListener;

import org.greenrobot.eventbus.EventBus;

public class OrderOperationUtils {

    private static final String TAG = "OrderOperationUtils";
    /**
     * Tags placed in OrderMessageEvent so that subscribers can tell which operation finished and
     * whether it succeeded.
     */
    public static final String MESSAGE_REPLY_ORDER_SUCCESS = "REPLY_ORDER_SUCCESS";
    public static final String MESSAGE_REPLY_ORDER_FAIL = "REPLY_ORDER_FAIL";

    public static final String MESSAGE_WEEX_REPLY_ORDER_SUCCESS = "WEEX_REPLY_ORDER_SUCCESS";
    public static final String MESSAGE_WEEX_REPLY_ORDER_FAIL = "WEEX_REPLY_ORDER_FAIL";

    public static final String MESSAGE_TAKE_ORDER_SUCCESS = "TAKE_ORDER_SUCCESS";
    public static final String MESSAGE_REJECT_ORDER_SUCCESS = "REJECT_ORDER_SUCCESS";
    public static final String MESSAGE_TAKE_OR_REJECT_ORDER_FAIL = "TAKE_OR_REJECT_ORDER_FAIL";

    public static final String MESSAGE_SEND_ORDER_SUCCESS = "SEND_ORDER_RESULT_SUCCESS";
    public static final String MESSAGE_SEND_ORDER_FAIL = "SEND_ORDER_RESULT_FAIL";
    /**
     * Extra key under which a successful dispatch event carries the id of the assigned worker.
     */
    public static final String KEY_ORDER_SEND_ORDER_WORKER_ID = "send_order_worker_id";

    /**
     * Shows a confirm dialog with the number as its text, and dials only when the right button is
     * pressed. A null context logs a warning and does nothing.
     */
    public static void doCallNumber(Context context, final String number) {
        if (context != null) {
            Log.d(TAG, "doCallNumber with number=" + number);
            ShowAlertDialog.Builder builder = new ShowAlertDialog.Builder(context);
            builder.setTitleText(context.getString(R.string.dlg_title_call_house_owner))
                    .setContentText(number)
                    .setLeftButtonText(context.getString(R.string.dlg_btn_call_cancel))
                    .setRightButtonText(context.getString(R.string.dlg_btn_call_confirm))
                    .setCanceledOnTouchOutside(false)
                    .setOnclickListener(new DialogOnClickListener() {
                        @Override
                        public void clickLeftButton(View view) {
                        }

                        @Override
                        public void clickRightButton(View view) {
                            // ACTION_CALL places the call directly without the dialer screen, and
                            // Android allows it only when the app holds the CALL_PHONE permission.
                            Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + number));
                            // 启动
                            context.startActivity(phoneIntent);

                        }
                    });
            builder.build().show();
        } else {
            Log.w(TAG, "telPhone with number=" + number + ", but context is null!!!!");
        }

    }

    /**
     * The loading dialog opened here is closed by GetCouriersSubscriber in both onNext and
     * onError. The courier list is requested for the community id stored in UserInfoUtil and the
     * given order type.
     */
    public static void showSendOrderPop(BaseActivity context, String orderType, String orderId) {
        Logger.d("showSendOrderPop: orderType=%s, orderId=%s", orderType, orderId);
        context.showLoadingDialog("正在获取派单人员...");
        ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
        RxhttpUtils.getInstance(context).call(apiService.getCouriers(UserInfoUtil.getCommunityId(), orderType),
                new GetCouriersSubscriber(context, orderType, orderId));
    }

    /**
     * Called from CourierSelectListener after a courier is picked. The current user's stored id is
     * sent with the worker, order type and order id. No loading dialog is shown for this request.
     */
    static void choosedCourier(Context context, String workerId, String workerName, String orderType, String orderId) {
        ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
        RxhttpUtils.getInstance(context).call(apiService.choosedCourier(workerId, UserInfoUtil.getUser_id(), orderType, orderId),
                new BaseSubscriber<ChoosedCourierBean>(context) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(e.getMessage());
                Logger.d("error");
                ShowToast.shortToast("派单失败");
                EventBus.getDefault().post(new OrderMessageEvent(MESSAGE_SEND_ORDER_FAIL, orderId));
            }

            @Override
            public void onNext(ChoosedCourierBean result) {
                // A code of 0 counts as success. Any other code is treated the same as a network
                // error: a failure toast and MESSAGE_SEND_ORDER_FAIL.
                if (result.getCode() == 0) {
                    Logger.d("success");
                    ShowToast.shortToast("派单成功");
                    OrderMessageEvent messageEvent = new OrderMessageEvent(MESSAGE_SEND_ORDER_SUCCESS, orderId);
                    // The worker id travels with the success event, so listeners can update the
                    // order without asking again.
                    messageEvent.putExtra(KEY_ORDER_SEND_ORDER_WORKER_ID, workerId);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    ShowToast.shortToast("派单失败");
                    EventBus.getDefault().post(new OrderMessageEvent(MESSAGE_SEND_ORDER_FAIL, orderId));
                }

            }
        });
    }


    /**
     * Sends "Y" to accept or "N" to reject the order identified by orderId. Success posts
     * TAKE_ORDER_SUCCESS or REJECT_ORDER_SUCCESS to match the take flag, and any failure posts
     * TAKE_OR_REJECT_ORDER_FAIL.
     */
    public static void takeOrder(Context context, boolean take, String orderId) {
        ApiService apiService = RxhttpUtils.getInstance(context).create(ApiService.class);
        TakeOrRejectRequestBean requestBean = new TakeOrRejectRequestBean();
        requestBean.setServicenum(orderId);
        if (take) {
            requestBean.setConfirmat_or_reject("Y");
        } else {
            requestBean.setConfirmat_or_reject("N");
        }
        // Only a BaseActivity context gets a loading dialog. The same instanceof check guards each
        // dismissal below, so other contexts run without one.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }
        RxhttpUtils.getInstance(context).call(apiService.postTakeOrRejectOrder(requestBean), new BaseSubscriber<BaseBean>(context) {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dissmissLoadingDialog();
                }
                Logger.d(e.getMessage());
                Logger.d("takeOrder error");
                ShowToast.shortToast("确认接单/拒绝接单失败");
                EventBus.getDefault().post(new OrderMessageEvent(MESSAGE_TAKE_OR_REJECT_ORDER_FAIL, orderId));
            }

            @Override
            public void onNext(BaseBean result) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dissmissLoadingDialog();
                }
                // A non-zero code posts the shared failure event but, unlike onError, shows no
                // toast.
                if (result.getCode() == 0) {
                    Logger.d("takeOrder success");
                    if(take) {
                        EventBus.getDefault().post(new OrderMessageEvent(MESSAGE_TAKE_ORDER_SUCCESS, orderId));
                    } else {
                        EventBus.getDefault().post(new OrderMessageEvent(MESSAGE_REJECT_ORDER_SUCCESS, orderId));
                    }

                } else {
                    Logger.d("takeOrder fail");
                    EventBus.getDefault().post(new OrderMessageEvent(MESSAGE_TAKE_OR_REJECT_ORDER_FAIL, orderId));
                }
            }
        });

    }


}
