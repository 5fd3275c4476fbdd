/*
 * Tests the grid home. It requests the user's authority list, shows one tile per true flag, opens
 * pages from tiles and header entries, marks the message tile on push events, handles error
 * replies, asks for camera permission and exits on a double back press. home() prepares each run:
 * io work runs in place, the server gets the given reply plus a second one with code 1, the user
 * id and community name are set, and the activity is built and idled until its loading dialog has
 * closed. stop() then resets the global hook and the server.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.event.HomeMessageEvent;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** RxJava's io work runs in place; ui and utils are instrumented so that System.currentTimeMillis is Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.galdarix.intelligent_community_tenement.ui", "com.galdarix.intelligent_community_tenement.utils"})
public class MainActivity2Test {
    private MockWebServer server;
    // Kept so that a test can destroy the activity and check what it releases.
    private ActivityController<MainActivity2> controller;

    private MainActivity2 home(MockResponse reply) throws Exception {
        // RxJavaHooks is global, so stop() must reset it or later tests would also run io work in
        // place.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        server = TestSupport.server();
        server.enqueue(reply);
        // Answers the request that follows the authority call.
        server.enqueue(new MockResponse().setBody("{\"code\":\"1\"}"));
        UserInfoUtil.setUser_id("u7");
        UserInfoUtil.setCommunityName("Green Court");
        // Clears dialogs from earlier tests so that index 0 below is this activity's loading
        // dialog.
        ShadowDialog.reset();
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 home = controller.get();
        // Runs the posted main-thread work so that results are applied before any check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // loading
        return home;
    }

    @After
    public void stop() throws Exception {
        RxJavaHooks.reset();
        server.shutdown();
    }

    private static View tile(MainActivity2 home, int i) {
        // Without a layout pass the layout manager holds no views, and findViewByPosition would
        // return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays out the grid
        return ((RecyclerView) home.findViewById(R.id.rv_main)).getLayoutManager().findViewByPosition(i);
    }

    private static void assertOpened(MainActivity2 home, Class<?> page, String title, String titles, String url) {
        // Consumes the next started activity, so each click must be matched by exactly one call.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(titles, intent.getStringExtra("titles"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void showsOneTilePerTrueFlagOfTheFirstEntryOpensEachAndMarksTheMessageTile() throws Exception {
        // Only the first entry of data is read: its five true flags give five tiles, and three in
        // the second entry adds none.
        MainActivity2 home = home(new MockResponse().setBody("{\"code\":0,\"data\":[{\"eight\":true,\"five\":true,"
                + "\"four\":true,\"six\":true,\"seven\":true},{\"three\":true}]}"));
        // The authority request carries the user id set in home().
        assertEquals("/IntelligentCommunity/api/loginProperty/getAuthority.json?user_id=u7", server.takeRequest().getPath());
        assertEquals("Green Court", ((TextView) home.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.rv_main)).getAdapter().getItemCount());
        // The last two tiles share the sign-record icon.
        int[] icons = {R.mipmap.fun, R.mipmap.ic_mine_order, R.mipmap.ic_express_record, R.mipmap.ic_sign_record, R.mipmap.ic_sign_record};
        String[][] tiles = { // name, then the page it opens: title, titles, url
                {"服务工单", "服务工单", "全部,待处理,处理中,待评价", "dist/serve-order.js"},
                {"我的工单", "我的工单", "全部,待处理,待评价", "dist/mine-order.js"},
                {"快递记录", "快递记录", "全部,未领取,已领取", "dist/express-record.js"},
                {"签到记录", "签到记录", null, "dist/sign-record.js"},
                {"消息", "消息列表", null, "dist/message.js"}};
        for (int i = 0; i < 5; i++) {
            View tile = tile(home, i);
            assertEquals(tiles[i][0], ((TextView) tile.findViewById(R.id.item_home_name)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) tile.findViewById(R.id.item_home_icon)).getDrawable()).getCreatedFromResId());
            tile.performClick();
            // The first three tiles open the tabbed page with a comma-separated titles extra. The
            // other two open the plain Weex page without one.
            assertOpened(home, i < 3 ? WeexTabLayoutActivity.class : WeexActivity.class, tiles[i][1], tiles[i][2], tiles[i][3]);
        }

        Vibrator vibrator = home.getSystemService(Vibrator.class);
        for (String event : new String[]{"newOrder", "sendOrder", "confirmOrder", "receiveOrder", "commitOrder"}) {
            // 1.1 s passes before each event so it falls outside the one-second window after the
            // last vibration. The final post after the loop comes within that window and shows a
            // repeat is skipped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            EventBus.getDefault().post(new HomeMessageEvent(event));
            // Each of the five order event names vibrates. The event name is the failure message.
            assertTrue(event, shadowOf(vibrator).isVibrating());
            assertEquals(View.VISIBLE, tile(home, 4).findViewById(R.id.item_home_red_point).getVisibility());
            // Clicking the message tile clears its red point, so each round starts unmarked.
            tile(home, 4).performClick();
            assertEquals(View.GONE, tile(home, 4).findViewById(R.id.item_home_red_point).getVisibility());
        }
        // cancel stops the shadow vibrator, so the next check can only see a new vibration.
        vibrator.cancel();
        EventBus.getDefault().post(new HomeMessageEvent("newOrder")); // within a second of the last
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void nonZeroCodeShowsTheMessageWhoseButtonClosesAndAFailedRequestOffersToRetry() throws Exception {
        // A reply with a nonzero code shows its msg in an alert, where child 1 is the text and
        // child 3 the button row.
        MainActivity2 home = home(new MockResponse().setBody("{\"code\":3,\"msg\":\"no rights\"}"));
        ViewGroup alert = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("no rights", ((TextView) alert.getChildAt(1)).getText().toString());
        ((ViewGroup) alert.getChildAt(3)).getChildAt(0).performClick();
        assertTrue(home.isFinishing());
        // home() starts a new server, so this one is shut down here and stop() closes the second.
        server.shutdown();
        // The connection drops before any reply, so the activity stays open and offers a retry.
        home = home(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertFalse(home.isFinishing());
        // Queued before retry is pressed, so the repeated request gets one true flag and the grid
        // gets one tile.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"six\":true}]}"));
        alert = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) alert.getChildAt(3)).getChildAt(2).performClick(); // 重试
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_main)).getAdapter().getItemCount());
        controller.destroy();
        // Destroying unbinds the one service connection the home made and unregisters it from
        // EventBus.
        assertEquals(1, shadowOf(home.getApplication()).getUnboundServiceConnections().size());
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void entriesOpenTheirPagesAndBackTwiceWithinTwoSecondsExits() throws Exception {
        // An empty first entry gives no tiles, so only the header entries are exercised.
        MainActivity2 home = home(new MockResponse().setBody("{\"code\":0,\"data\":[{}]}"));
        home.findViewById(R.id.title_bar_right).performClick();
        assertOpened(home, WeexActivity.class, "设置", null, "dist/setting.js");
        home.findViewById(R.id.rl_main_input).performClick();
        assertOpened(home, WeexActivity.class, "输入", null, "dist/code-input.js");

        home.findViewById(R.id.rl_main_scan).performClick();
        assertEquals(CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(home).getNextStartedActivity().getComponent()); // only the prompt
        // -1 is PackageManager.PERMISSION_DENIED: the result is a toast and no page. 0, passed
        // below, is PERMISSION_GRANTED and opens the scanner.
        home.onRequestPermissionsResult(0, new String[]{CAMERA}, new int[]{-1});
        assertEquals("缺少使用相机权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(0, new String[]{CAMERA}, new int[]{0});
        assertOpened(home, ScanerCodeActivity.class, null, null, null);

        // Each of the two presses follows more than 2 s of idle time, so each counts as a first
        // press and only toasts. The third press comes with no time passed, falls inside the
        // window and finishes.
        for (int i = 0; i < 2; i++) { // Robolectric's clock starts near 0: let 2 s pass first
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            ShadowToast.reset();
            home.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
        }
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
