/*
 * Drives the broadcast receiver for pass-through push data. Each test sets which task the activity
 * manager reports on top, sends the push broadcast to this app's package, and idles the main
 * looper so onReceive has run before any assertion. The test object subscribes to EventBus for
 * HomeMessageEvent, so events records what the receiver posted, while the shadow notification
 * manager records what it showed. The tests cover action 10001 with type 1, which posts message
 * every time but notifies only when another app is on top or this app has no resumed screen.
 */
package com.galdarix.intelligent_community_tenement.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.ui.MainActivity2;
import com.galdarix.intelligent_community_tenement.ui.SetIpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeiturReceiverTest {
    /**
     * Filled by onEvent. A new list exists per test instance, so counts never carry over between
     * tests.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private ShadowNotificationManager notifications;

    @Subscribe
    public void onEvent(HomeMessageEvent event) {
        events.add(event.getMessage());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Registered before any broadcast so that no posted event is missed. tearDown unregisters,
        // otherwise the default bus would keep old test instances as subscribers.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the reported running tasks. A package name gives one task whose top activity is
     * that package's Main, and null gives an empty list.
     */
    private void topTask(String pkg) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (pkg != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(pkg, pkg + ".Main");
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Getui's broadcast of pass-through data. */
    private void broadcast(int action, String json) {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent("com.igexin.sdk.action.GETUI_APP_ID").setPackage(app.getPackageName());
        intent.putExtra("action", action);
        // With null json the payload extra is left out entirely, which the last case of
        // otherActionsTypesOrNoPayloadDoNothing relies on.
        if (json != null) intent.putExtra("payload", json.getBytes());
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery. Idling the main looper runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagePushNotifiesWhenAnotherAppIsOnTop() {
        topTask("com.other.app");
        broadcast(10001, "{\"type\":\"1\",\"description\":\"D\"}");
        assertEquals(Arrays.asList("message"), events);
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("D", shadowOf(n).getContentText().toString());
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's content intent opens the MainActivity2 home.
        assertEquals(MainActivity2.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void ownTaskOnTopOrNoTasksNotifiesOnlyWithNoScreenInFront() {
        // A resumed activity puts this app's screen in front.
        ActivityController<SetIpActivity> front = Robolectric.buildActivity(SetIpActivity.class).setup();
        topTask(app.getPackageName());
        // This app's own task is on top with a screen resumed, so an event is posted but no
        // notification.
        broadcast(10001, "{\"type\":\"1\",\"description\":\"D\"}");
        topTask(null);
        // An empty task list while the activity is still resumed also yields no notification.
        broadcast(10001, "{\"type\":\"1\",\"description\":\"D\"}");
        assertEquals(0, notifications.size());
        front.pause(); // newer Android versions list only this app's task, in the background too
        // After the pause, no screen of the app is in front, so even with its own task on top this
        // third broadcast notifies. All three broadcasts still post message.
        topTask(app.getPackageName());
        broadcast(10001, "{\"type\":\"1\",\"description\":\"D\"}");
        assertEquals(Arrays.asList("message", "message", "message"), events);
        assertEquals(1, notifications.size());
    }

    @Test
    public void otherActionsTypesOrNoPayloadDoNothing() {
        topTask("com.other.app");
        // Action 10002, type 2 under action 10001, and a missing payload each produce neither an
        // event nor a notification.
        broadcast(10002, "{\"type\":\"1\"}");
        broadcast(10001, "{\"type\":\"2\"}");
        broadcast(10001, null);
        assertEquals(Collections.emptyList(), events);
        assertEquals(0, notifications.size());
    }
}
