/*
 * Exercises the push intent service by calling onReceiveMessageData directly with a transmit
 * message built from JSON bytes. Each payload type maps to one HomeMessageEvent name collected
 * through EventBus. The shadow notification manager shows whether a notification was posted and
 * which page its pending intent opens. Type 1 notifies even with an activity in front and opens
 * home. Types 2 to 6 notify only once no activity is resumed: type 6 opens an order detail page
 * built from payMentId, and the others open the message list.
 */
package com.galdarix.intelligent_community_tenement.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.ui.MainActivity2;
import com.galdarix.intelligent_community_tenement.ui.SetIpActivity;
import com.galdarix.intelligent_community_tenement.ui.WeexActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetuiIntentPushServiceTest {
    /**
     * Records event names in posting order, which the tests compare with exact sequences.
     */
    private final List<String> events = new ArrayList<>();
    private GetuiIntentPushService service;
    private ShadowNotificationManager notifications;

    @Subscribe
    public void onEvent(HomeMessageEvent event) {
        events.add(event.getMessage());
    }

    @Before
    public void setUp() {
        // Registered before any push so that every event the service posts lands in events.
        EventBus.getDefault().register(this);
        // create() runs onCreate on a real service instance, and the notification shadow is taken
        // from that service's context.
        service = Robolectric.buildService(GetuiIntentPushService.class).create().get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void push(String json) {
        // A null json becomes a null byte array, so the service's handling of an absent payload is
        // exercised.
        service.onReceiveMessageData(service, new GTTransmitMessage(json == null ? null : json.getBytes()));
    }

    private Notification last() {
        List<Notification> all = notifications.getAllNotifications();
        // The most recently posted notification. The list index is -1 and throws when nothing was
        // posted.
        return all.get(all.size() - 1);
    }

    private Intent opened(Notification n) {
        // The saved intent is the one the pending intent would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void appInitializesPushAndRegistersThisService() throws Exception {
        // App startup has already initialized the push manager and registered this class as its
        // intent service.
        assertTrue(PushManager.getInstance().isInitialized());
        assertEquals(GetuiIntentPushService.class, PushManager.getInstance().getPushIntentService());
        // getServiceInfo throws NameNotFoundException if the service is not declared in the
        // manifest, so reaching the end of the test is the check.
        service.getPackageManager().getServiceInfo(new ComponentName(service, GetuiIntentPushService.class), 0);
    }

    @Test
    public void typeOneNotifiesEvenInForegroundAndOpensHome() {
        ActivityController<SetIpActivity> front = Robolectric.buildActivity(SetIpActivity.class).setup();
        push("{\"type\":\"1\",\"title\":\"T\",\"description\":\"D\"}");
        // The pause comes only after the push, so the type 1 push was handled with an activity in
        // front.
        front.pause();
        assertEquals(Arrays.asList("message"), events);
        assertEquals(1, notifications.size());
        Notification n = last();
        assertEquals("T", shadowOf(n).getContentTitle().toString());
        assertEquals("D", shadowOf(n).getContentText().toString());
        assertEquals(MainActivity2.class.getName(), opened(n).getComponent().getClassName());
    }

    @Test
    public void orderTypesNotifyOnlyInBackgroundWithTheirPages() {
        ActivityController<SetIpActivity> front = Robolectric.buildActivity(SetIpActivity.class).setup();
        for (String type : new String[]{"2", "3", "4", "5", "6"}) {
            // payMentId A/B is split at the slash into orderType A and orderId B for the detail
            // url.
            push("{\"type\":\"" + type + "\",\"payMentId\":\"A/B\"}");
        }
        front.pause();
        // One event per type, in order 2 to 6, is posted even with an activity in front, although
        // no notification is.
        assertEquals(Arrays.asList("newOrder", "sendOrder", "confirmOrder", "receiveOrder", "commitOrder"), events);
        assertEquals(0, notifications.size());

        // In the second round the activity is paused, so each type now notifies, and the title T
        // plus the type marks which push each notification came from.
        for (String type : new String[]{"2", "3", "4", "5", "6"}) {
            push("{\"type\":\"" + type + "\",\"title\":\"T" + type + "\",\"payMentId\":\"A/B\"}");
        }
        assertEquals(5, notifications.size()); // one id each: none replaced another
        for (Notification n : notifications.getAllNotifications()) { // each still opens its own page
            Intent intent = opened(n);
            boolean order = shadowOf(n).getContentTitle().toString().equals("T6");
            assertEquals(WeexActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(order ? "dist/order-detail.js?orderType=A&orderId=B" : "dist/message.js",
                    intent.getStringExtra("url"));
            assertEquals(order ? "工单详情" : "消息列表", intent.getStringExtra("title"));
        }
    }

    @Test
    public void missingTypeEmptyOrNullPayloadPostsNothing() {
        // A missing type, an empty body, a null body and the unknown type 9 each post neither an
        // event nor a notification.
        push("{\"title\":\"T\"}");
        push("");
        push(null);
        push("{\"type\":\"9\"}");
        assertEquals(0, events.size());
        assertEquals(0, notifications.size());
    }
}
