/*
 * Receives callbacks from the Getui push SDK; every callback except onReceiveMessageData only logs
 * its arguments. onReceiveMessageData decodes the pass-through payload with Gson into a
 * GeiTuiBaseBean. For each known type it posts a matching HomeMessageEvent on the default EventBus
 * and fills an Intent for a notification. The default type notifies and opens MainActivity2
 * whether or not the app is in front. The order types notify only while MyLifecycleHandler reports
 * no foreground activity; they open WeexActivity on the message list or, for committed orders, on
 * an order-detail URL built from payMentId. The NotificationManager is cached on first use, and
 * notificationId grows with each notification and also serves as the PendingIntent request code.
 */
package com.galdarix.intelligent_community_tenement.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.bean.GeiTuiBaseBean;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;
import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.ui.MainActivity2;
import com.galdarix.intelligent_community_tenement.ui.WeexActivity;
import com.galdarix.intelligent_community_tenement.utils.AppConstants;
import com.galdarix.intelligent_community_tenement.utils.MyLifecycleHandler;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 *
 */
public class GetuiIntentPushService extends GTIntentService {

    private static final String TAG = "GetuiIntentPushService";
    public GeiTuiBaseBean geiTuiBaseBean;
    /**
     * Looked up on the first message and reused by later messages handled by this instance.
     */
    private NotificationManager notificationManager  = null;
	/**
	 * Pre-incremented inside each notify call. Java evaluates arguments left to right, so
	 * createNotification already sees the new value: the first notification gets id 1 and
	 * PendingIntent request code 1.
	 */
	private int notificationId = 0;

    /**
     * Android creates services through a public no-argument constructor.
     */
    public GetuiIntentPushService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
        Log.d(TAG, "GetuiIntentPushService.onReceiveServicePid, i=" + i);
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        // The client id is only logged here; nothing stores it or sends it anywhere.
        Log.d(TAG, "GetuiIntentPushService.onReceiveClientId, s=" + s);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        Log.d(TAG, "GetuiIntentPushService.onReceiveMessageData, gtTransmitMessage=" + gtTransmitMessage);
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        }
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset.
            String msgStr = new String(payload);
            Log.d(TAG, "GetuiIntentPushService.onReceiveMessageData, msgStr=" + msgStr);
            Gson gson = new Gson();
            // Gson returns null for empty input, which the check below routes to the warning log.
            // JSON keys absent from the payload leave the matching bean fields null.
            GeiTuiBaseBean geTuiBaseBean = gson.fromJson(msgStr, GeiTuiBaseBean.class);
            // type must be non-null because switching on a null String throws
            // NullPointerException.
            if (geTuiBaseBean != null && geTuiBaseBean.getType() != null) {
                // One Intent per message; the chosen case sets its target class and extras.
                Intent intent = new Intent();
                switch (geTuiBaseBean.getType()) {
                    case AppConstants.GETUI_TYPE_DEFAULT:
                        // The event is posted before any notification decision, so screens
                        // listening on the EventBus are told even when no notification is shown.
                        EventBus.getDefault().post(new HomeMessageEvent(AppConstants.GETUI_MESSAGE_DEFAULT));
                        intent.setClass(context, MainActivity2.class);
                        // Unlike the order cases, this case does not check whether the app is in
                        // the background.
                        notificationManager.notify(
                                ++notificationId,
                                createNotification(context, geTuiBaseBean.getTitle(), geTuiBaseBean.getDescription(), intent)
                        );
                        break;
                    case AppConstants.GETUI_TYPE_NEW_ORDER:
                        EventBus.getDefault().post(new HomeMessageEvent(AppConstants.GETUI_MESSAGE_NEW_ORDER));
                        boolean isBackground = isApplicationBroughtToBackground(context);
                        Log.i(TAG, "isBackground = " + isBackground);
                        if (isBackground) {
                            // Opens WeexActivity on the message list page, with its title taken
                            // from string resources.
                            intent.setClass(context, WeexActivity.class);
                            intent.putExtra("title", getString(R.string.message_list));
                            intent.putExtra("url", WeexJsInterface.MESSAGE);
                            notificationManager.notify(
                                    ++notificationId,
                                    createNotification(context, geTuiBaseBean.getTitle(), geTuiBaseBean.getDescription(), intent)
                            );
                        }
                        break;
                    // The send, confirm and receive cases follow the new-order flow and differ
                    // only in the event code they post.
                    case AppConstants.GETUI_TYPE_SEND_ORDER:
                        EventBus.getDefault().post(new HomeMessageEvent(AppConstants.GETUI_MESSAGE_SEND_ORDER));
                        if (isApplicationBroughtToBackground(context)) {
                            intent.setClass(context, WeexActivity.class);
                            intent.putExtra("title", getString(R.string.message_list));
                            intent.putExtra("url", WeexJsInterface.MESSAGE);
                            notificationManager.notify(
                                    ++notificationId,
                                    createNotification(context, geTuiBaseBean.getTitle(), geTuiBaseBean.getDescription(), intent)
                            );
                        }
                        break;
                    case AppConstants.GETUI_TYPE_CONFIRM_ORDER:
                        EventBus.getDefault().post(new HomeMessageEvent(AppConstants.GETUI_MESSAGE_CONFIRM_ORDER));
                        if (isApplicationBroughtToBackground(context)) {
                            intent.setClass(context, WeexActivity.class);
                            intent.putExtra("title", getString(R.string.message_list));
                            intent.putExtra("url", WeexJsInterface.MESSAGE);
                            notificationManager.notify(
                                    ++notificationId,
                                    createNotification(context, geTuiBaseBean.getTitle(), geTuiBaseBean.getDescription(), intent)
                            );
                        }
                        break;
                    case AppConstants.GETUI_TYPE_RECEIVE_ORDER:
                        EventBus.getDefault().post(new HomeMessageEvent(AppConstants.GETUI_MESSAGE_RECEIVE_ORDER));
                        if (isApplicationBroughtToBackground(context)) {
                            intent.setClass(context, WeexActivity.class);
                            intent.putExtra("title", getString(R.string.message_list));
                            intent.putExtra("url", WeexJsInterface.MESSAGE);
                            notificationManager.notify(
                                    ++notificationId,
                                    createNotification(context, geTuiBaseBean.getTitle(), geTuiBaseBean.getDescription(), intent)
                            );
                        }
                        break;
                    case AppConstants.GETUI_TYPE_COMMIT_ORDER:
                        EventBus.getDefault().post(new HomeMessageEvent(AppConstants.GETUI_MESSAGE_COMMIT_ORDER));
                        if (isApplicationBroughtToBackground(context)) {
                            intent.setClass(context, WeexActivity.class);
                            intent.putExtra("title", getString(R.string.order_detial));
                            // payMentId 形如 "订单类型/订单ID"
                            String[] order = geTuiBaseBean.getPayMentId().split("/");
                            // For payMentId "2/135", split gives ["2", "135"], so the url becomes
                            // ORDER_DETIAL followed by "?orderType=2&orderId=135".
                            String url = WeexJsInterface.ORDER_DETIAL + "?orderType=" + order[0] + "&orderId=" + order[1];
                            Log.i(TAG, "url = " + url);
                            intent.putExtra("url", url);
                            notificationManager.notify(
                                    ++notificationId,
                                    createNotification(context, geTuiBaseBean.getTitle(), geTuiBaseBean.getDescription(), intent)
                            );
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Payloads whose bean or type is missing are logged and dropped without an event
                // or a notification.
                Log.w(TAG, "GetuiIntentPushService.onReceiveMessageData, geTuiBaseBean is null or type is null, getuiBaseBean="+geTuiBaseBean);
            }
        } else {
            Log.d(TAG, "GetuiIntentPushService.onReceiveMessageData, payload is null");
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.d(TAG, "GetuiIntentPushService.onReceiveOnlineState, b=" + b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.d(TAG, "GetuiIntentPushService.onReceiveCommandResult, gtCmdMessage=" + gtCmdMessage + ", clientId=" + gtCmdMessage.getClientId());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        // Notifications shown by the SDK itself are only logged on arrival and on click; no
        // activity is started from here.
        Log.d(TAG, "GetuiIntentPushService.onNotificationMessageArrived, gtNotificationMessage=" + gtNotificationMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.d(TAG, "GetuiIntentPushService.onNotificationMessageClicked, gtNotificationMessage=" + gtNotificationMessage);
    }

    //简单信息的通知
    private Notification createNotification(Context context, String title, String message, Intent intent) {
        // Because notificationId is the request code, each notification has its own PendingIntent.
        // FLAG_UPDATE_CURRENT therefore cannot overwrite an earlier notification's extras:
        // notification 2 keeps its order URL when notification 3 arrives, even though both target
        // WeexActivity.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("智慧社区-您有新的消息")// 通知首次出现在通知栏，带上升动画效果的
                .setContentTitle(title)// 设置通知的标题
                .setContentText(message)// 通知的详细内容
                .setAutoCancel(true)//用户触摸时，自动关闭
                .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果
                .setContentIntent(PendingIntent
                        .getActivity(context, notificationId, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT))
                .build();// 建立通知
    }

    //用于信息累计通知
    private Notification createStackNotification(Context context, String message, PendingIntent intent) {
        // Takes a ready PendingIntent, so the caller chooses its request code and flags.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("车e福-您有新的消息")// 通知首次出现在通知栏，带上升动画效果的
                .setContentTitle("车e福")// 设置通知的标题
                .setContentText(message)// 通知的详细内容
                .setAutoCancel(true)//用户触摸时，自动关闭
                .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果
                .setContentIntent(intent)
                .build();// 建立通知
    }

    /**
     * Unlike the GeiturReceiver version, this one skips the running-task check and relies only on
     * MyLifecycleHandler, returning true whenever that handler sees none of this app's activities
     * in the foreground.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        return !MyLifecycleHandler.isApplicationInForeground();
    }
}
