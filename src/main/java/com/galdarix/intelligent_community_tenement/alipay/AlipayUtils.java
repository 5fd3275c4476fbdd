/*
 * Runs Alipay's blocking PayTask for an order string on a worker thread. It posts the result back
 * through the activity's UI thread to an optional PayCallback. Status 9000 calls onSuccess; any
 * other status calls onFailure with the SDK's memo or a default message.
 */
package com.galdarix.intelligent_community_tenement.alipay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.galdarix.intelligent_community_tenement.base.BaseActivity;

import java.util.Map;

/**
 * Pays an Alipay order string off the main thread and reports the outcome on the main thread.
 */
public class AlipayUtils {

    /** resultStatus of a paid order. */
    private static final String STATUS_PAID = "9000";

    private final BaseActivity activity;
    private PayCallback payCallback;

    public interface PayCallback {
        void onSuccess();

        void onFailure(String message);
    }

    public AlipayUtils(BaseActivity activity) {
        this.activity = activity;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the payment flow finishes, so it runs off the UI thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the result arrives, so one set after pay still
                        // gets it. With none set, the result is dropped.
                        if (payCallback == null) {
                            return;
                        }
                        if (STATUS_PAID.equals(result.get("resultStatus"))) {
                            payCallback.onSuccess();
                        } else {
                            String memo = result.get("memo");
                            // An empty or missing memo falls back to a fixed message.
                            payCallback.onFailure(TextUtils.isEmpty(memo) ? "支付失败" : memo);
                        }
                    }
                });
            }
        }, "alipay").start();
    }
}
