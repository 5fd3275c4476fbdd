/*
 * Tests the Weex home MainActivity and the version check that both homes run at startup. open()
 * queues replies for a home: an empty authority reply for MainActivity2, then an update reply
 * whose code decides whether an update is offered. It then builds and idles the activity and
 * returns the root view of the update alert if one appeared. Replies are consumed in request
 * order, so the enqueue order must match the order the activity sends its requests. The update
 * test binds a real DownloadService, so the homes' download flag and the started download can be
 * observed.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.update.DownloadService;
import com.dorriro.app.dialog.ShowAlertDialog;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.taobao.weex.WXSDKInstance;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Weex home and the update check of both homes. RxJava's io work runs in place (requests are answered in order);
 * ui is instrumented so that System.currentTimeMillis is Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galdarix.intelligent_community_tenement.ui")
public class MainActivityTest {
    /**
     * The application is shared across tests, while the other fields belong to each test instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private Activity opened;
    private ActivityController<? extends Activity> controller;

    @Before
    public void start() throws Exception {
        // io work runs synchronously, so every request is answered during open().
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        server = TestSupport.server();
    }

    @After
    public void stop() throws Exception {
        RxJavaHooks.reset();
        server.shutdown();
    }

    /** Opens home with the update check answered by code (null: not asked); returns the update dialog's views, or null. */
    private ViewGroup open(Class<? extends Activity> home, String code) {
        // MainActivity2 first asks for its authority list, so that reply must come before the
        // update reply.
        if (home == MainActivity2.class) server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{}]}"));
        // The reply carries a version name and an apk url on this same server. Code 0 offers an
        // update and code 1 does not, as the tests show.
        if (code != null) server.enqueue(new MockResponse().setBody("{\"code\":\"" + code + "\",\"data\":{\"version_name\":\"2.0 fixes\",\"url\":\""
                + server.url("/app.apk") + "\"}}"));
        // Reset so that the loop below sees only the dialogs of this open.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(home).setup();
        opened = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices(); // the binding
        // Only a ShowAlertDialog counts, and any other dialog class is passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // In the returned root, child 1 holds the version text and child 3 the button row.
            if (dialog instanceof ShowAlertDialog) return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        }
        return null;
    }

    @Test
    public void rendersTheHomePageForwardsMessagesAndExitsOnBackTwiceWithinTwoSeconds() throws Exception {
        UserInfoUtil.setCommunityName("Green Court");
        // Code 1 offers no update, so no alert is returned.
        assertNull(open(MainActivity.class, "1"));
        MainActivity home = (MainActivity) opened;
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.index_container)).getChildCount());
        // The Weex instance is read from a private field by reflection, so renaming that field
        // breaks this test.
        WXSDKInstance page = ReflectionHelpers.getField(home, "mWXSDKInstance");
        assertEquals("dist/index.js", page.getBundleUrl());
        assertEquals("Green Court", ((TextView) home.findViewById(R.id.title_bar_text)).getText().toString());
        EventBus.getDefault().post(new HomeMessageEvent("newOrder"));
        EventBus.getDefault().post(new HomeMessageEvent("message"));
        // Only message reaches the page, as one global event named newMessage. newOrder is not
        // forwarded.
        assertEquals(1, page.getGlobalEvents().size());
        assertEquals("newMessage", page.getGlobalEvents().get(0).type);

        home.findViewById(R.id.title_bar_right).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("设置", settings.getStringExtra("title"));
        assertEquals("dist/setting.js", settings.getStringExtra("url"));

        // Without this, the first press could fall within two seconds of time zero and count as
        // the second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // Robolectric's clock starts near 0
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        controller.destroy();
        // Destroying unbinds the one service connection the home made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void updateCheckOfBothHomesDownloadsTheOfferedApkAndOffersItForInstall() throws Exception {
        // The shadow hands this real service's binder to any bindService for DownloadService, so
        // the homes see and set its isDownLoading.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        assertNull(open(MainActivity2.class, "1"));
        // The first request is MainActivity2's authority call, and the second is the version check
        // carrying version 1.0.1.
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().endsWith("/androidVersion/getAndroidVersionForCommunity.json?version=1.0.1"));
        // Code 0 makes the alert appear, with version_name as its text.
        ViewGroup dialog = open(MainActivity.class, "0");
        assertEquals("2.0 fixes", ((TextView) dialog.getChildAt(1)).getText().toString());
        ((ViewGroup) dialog.getChildAt(3)).getChildAt(0).performClick(); // later
        // Declining starts no download service.
        assertNull(shadowOf(app).getNextStartedService());

        // While the flag is set no check is made, so nothing is queued and the count stays at 3:
        // two requests from MainActivity2 and one from MainActivity.
        service.isDownLoading = true;
        assertNull(open(MainActivity.class, null)); // no check while downloading
        assertEquals(3, server.getRequestCount());
        // Cleared before the next open, otherwise that check would be skipped too.
        service.isDownLoading = false;

        dialog = open(MainActivity2.class, "0");
        ((ViewGroup) dialog.getChildAt(3)).getChildAt(2).performClick(); // update now
        // Updating starts DownloadService with an explicit component.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        server.enqueue(new MockResponse().setBody("APK"));
        // The service is driven by hand with the start intent, and it downloads the queued body
        // from the url in the reply.
        service.onStartCommand(start, 0, 1);
        // The flag is set as soon as the command starts.
        assertTrue(service.isDownLoading);
        // The download finishes off the test thread. The install activity marks its end, and by
        // then the flag is clear.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertFalse(service.isDownLoading);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is offered as a content uri with this FileProvider authority.
        assertEquals("com.galdarix.intelligent_community.fileprovider", install.getData().getAuthority());
        // update.apk in the app's external files dir holds exactly the three bytes the server
        // sent.
        assertEquals("APK", new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "update.apk").toPath()), "UTF-8"));
    }
}
