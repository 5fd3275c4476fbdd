/*
 * Handles push broadcasts. For action code 10001 it decodes the byte payload as JSON and reads its
 * "type" field. Only when that type is the default message type does it map the whole payload into
 * a GeiTuiBaseBean, which is kept in the public field. It then posts a HomeMessageEvent on the
 * default EventBus. If isApplicationBroughtToBackground reports that the app is not in front, it
 * also shows a notification from createNotification that opens MainActivity2. The
 * NotificationManager is fetched on the first broadcast and reused, and notificationId counts up
 * so each notification gets its own id.
 */
package com.galdarix.intelligent_community_tenement.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.bean.GeiTuiBaseBean;
import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.ui.MainActivity2;
import com.galdarix.intelligent_community_tenement.utils.AppConstants;
import com.galdarix.intelligent_community_tenement.utils.MyLifecycleHandler;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GeiturReceiver extends BroadcastReceiver {

    /**
     * Set from the payload's "type" key. If parsing fails before any value is stored, it stays
     * null, which the switch below turns into the empty string so no case matches.
     */
    private String type;
    private NotificationManager notificationManager = null;
    /**
     * Pre-incremented on each notify, so ids start at 1 and each notification from this instance
     * gets a new id instead of replacing the previous one.
     */
    private int notificationId = 0;

    public GeiTuiBaseBean geiTuiBaseBean;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();

        // getInt returns 0 when "action" is missing, so such broadcasts fall to the default branch
        // and are ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);
                    Logger.d(data);
                    //解析JSON字符串
                    try {
                        JSONObject json = new JSONObject(data);
                        // getString throws JSONException when the key is missing; the catch only
                        // prints the trace, and processing goes on with whatever type already
                        // holds.
                        type = json.getString("type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.d(type);
                    Gson gson = new Gson();
                    //只接受消息PUSH
                    switch (type != null ? type : "") {
                        case AppConstants.GETUI_TYPE_DEFAULT:
                            // Gson maps the whole payload a second time; the JSONObject above
                            // served only to read type.
                            geiTuiBaseBean = gson.fromJson(data, GeiTuiBaseBean.class);
                            EventBus.getDefault().post(new HomeMessageEvent(AppConstants.GETUI_MESSAGE_DEFAULT));
                            Intent intent1 = new Intent();
                            // A notification is posted only when the app is in the background; in
                            // the foreground the EventBus event above is the only signal.
                            if (isApplicationBroughtToBackground(context)) {
                                intent1.setClass(context, MainActivity2.class);
                                //创建通知
                                notificationManager.notify(
                                        ++notificationId,
                                        createNotification(context, geiTuiBaseBean.getDescription(), intent1)
                                );
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    //简单信息的通知
    private Notification createNotification(Context context, String message, Intent intent) {
        // Every call uses request code 0 with FLAG_UPDATE_CURRENT, so all notifications built here
        // share one PendingIntent, and each new call overwrites its extras.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("智慧社区-您有新的消息")// 通知首次出现在通知栏，带上升动画效果的
                .setContentTitle("智慧社区")// 设置通知的标题
                .setContentText(message)// 通知的详细内容
                .setAutoCancel(true)//用户触摸时，自动关闭
                .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果
                .setContentIntent(PendingIntent
                        .getActivity(context, 0, intent,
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
     * Returns true when the top running task belongs to a different package; else (as newer
     * Android versions list only this app's own tasks) when MyLifecycleHandler sees no activity of
     * this app in the foreground.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks is deprecated and on newer Android versions returns only the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // With an empty list the package check is skipped and MyLifecycleHandler decides.
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return !MyLifecycleHandler.isApplicationInForeground();
    }
}
