/*
 * Calls each Weex module the app registers through WXSDKEngine.callModuleMethod on the instance
 * held by a fresh WeexActivity. Each test checks what the module answers through a JSCallback,
 * what it shows, what it starts, and which OrderMessageEvent it posts. Every answer lands in the
 * shared answers list and every posted event in events, so the order of calls within a test fixes
 * the expected contents. open builds the page and subscribes to EventBus before each test; close
 * unsubscribes and clears PayTask's paid flag.
 */
package com.galdarix.intelligent_community_tenement.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community_tenement.event.OrderMessageEvent;
import com.galdarix.intelligent_community_tenement.ui.WeexActivity;
import com.galdarix.intelligent_community_tenement.utils.BitmapAndStringUtils;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.igexin.sdk.PushManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The modules App registers, called as the JS bridge calls them on a WeexActivity page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ModulesTest {
    private final List<Object> answers = new ArrayList<>();
    private final List<OrderMessageEvent> events = new ArrayList<>();
    /**
     * Answers from invoke and from invokeAndKeepAlive are recorded alike, so this callback can
     * answer any number of times.
     */
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) { answers.add(data); }
        public void invokeAndKeepAlive(Object data) { answers.add(data); }
    };
    private WeexActivity activity;
    private WXSDKInstance page;

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(WeexActivity.class).setup().get();
        Field f = IWXTitleBarActivity.class.getDeclaredField("mWXSDKInstance");
        f.setAccessible(true);
        page = (WXSDKInstance) f.get(activity);
        // Registering routes posted OrderMessageEvents to on; without it events would stay empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Clearing the flag keeps a paid state set in one test from carrying into the next.
        PayTask.setPaidForTest(false);
    }

    @Subscribe
    public void on(OrderMessageEvent event) {
        events.add(event);
    }

    private void call(String module, String method, Object... args) {
        WXSDKEngine.callModuleMethod(page, module, method, args);
    }

    /** A callback as the bridge hands it: spent after invoke. */
    private JSCallback once() {
        // invoke records through invokeAndKeepAlive first and then marks the callback spent, so
        // answers sent after the first invoke are dropped.
        return new JSCallback() {
            boolean spent;
            public void invoke(Object data) { invokeAndKeepAlive(data); spent = true; }
            public void invokeAndKeepAlive(Object data) { if (!spent) answers.add(data); }
        };
    }

    private PopupWindow popup() {
        // The latest popup window the application has recorded, which is the one the module call
        // just opened.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void logDialogDevicePermissionAndGetui() {
        call("log", "log", "from the page");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("from the page")));
        call("loadingDialog", "showLoadingDialog", "加载中");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call("loadingDialog", "dissmissLoadingDialog");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        call("device", "getStatusBarHeight", callback);
        call("device", "getTitlebarHeight", callback); // 56 dp at xhdpi
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Before CAMERA is granted the module answers no_permission; after the grant it answers
        // success.
        call("checkPermission", "checkPermission", callback);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        call("checkPermission", "checkPermission", callback);
        // Expected order: the status bar height in pixels, then the title bar's 56 dp times the
        // xhdpi scale of 2, which gives 112, then the two permission answers.
        assertEquals("[" + activity.getResources().getDimensionPixelSize(id) + ", 112, no_permission, success]",
                answers.toString());
        UserInfoUtil.setUser_id("u9");
        // The argument plays no part in the check: the alias expected is the user id stored in
        // UserInfoUtil.
        call("getui", "bindAlias", "ignored");
        assertEquals("u9", PushManager.getInstance().getAlias());
    }

    /** Shows the courier popup for the order in arg, picks the first courier; returns the callback's answer. */
    private Object sendOrder(MockWebServer server, String arg, MockResponse answer) throws Exception {
        // The first queued answer is the courier list with one worker, id 7; the second answers
        // the order update.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"workerId\":7,\"workerName\":\"王师傅\"}]}"));
        server.enqueue(answer);
        // Cleared so that answers.get(0) is this call's answer.
        answers.clear();
        call("chooserCourierPop", "showSendOrderPop", arg, callback);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits until the list request has been made and the loading dialog has closed before
        // touching the popup's list.
        TestSupport.waitFor(() -> server.getRequestCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) popup().getContentView().findViewById(R.id.lv_choose_courier);
        // getView builds the row for position 0, and clicking it selects the first courier as a
        // tap would.
        list.getAdapter().getView(0, null, list).performClick();
        popup().getContentView().findViewById(R.id.tv_confirm_choose_courise).performClick();
        TestSupport.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void chooserCourierPopSendsTheOrderToTheChosenCourier() throws Exception {
        MockWebServer server = TestSupport.server();
        UserInfoUtil.setCommunityId("c1");
        UserInfoUtil.setUser_id("u1");
        String arg = URLEncoder.encode("{\"orderType\":\"1\",\"orderId\":\"99\"}", "utf-8");
        assertEquals("success", sendOrder(server, arg, new MockResponse().setBody("{\"code\":0}")));
        // The list is requested for community c1 with type 1.
        assertTrue(server.takeRequest().getPath().endsWith("getWorkerDataAPP.json?communityId=c1&type=1"));
        // The update names the chosen worker 7, the user u1, and the order fields decoded from the
        // URL-encoded argument.
        assertTrue(server.takeRequest().getPath().endsWith("updateOrderMessage.json?workerId=7&userId=u1&orderType=1&orderId=99"));
        // A success posts the order id with the chosen worker id as extra data.
        assertEquals("OrderMessageEvent{SEND_ORDER_RESULT_SUCCESS, 99, {send_order_worker_id=7}}", events.get(0).toString());
        // refused, or the server fails
        assertEquals("fail", sendOrder(server, arg, new MockResponse().setBody("{\"code\":1}")));
        assertEquals("fail", sendOrder(server, arg, new MockResponse().setResponseCode(500)));
        // events.get(2) comes from the server-error case; a failure posts no worker id.
        assertEquals("OrderMessageEvent{SEND_ORDER_RESULT_FAIL, 99, {}}", events.get(2).toString());
        sendOrder(server, "", new MockResponse().setBody("{\"code\":1}")); // no stale order
        // Five requests come before the update checked next: two from each of the two failed
        // orders, plus this call's list request.
        for (int i = 0; i < 5; i++) server.takeRequest();
        // The update ends with orderType and orderId both empty.
        assertTrue(server.takeRequest().getPath().endsWith("orderType=&orderId="));
        server.shutdown(); // the courier list fails
        answers.clear();
        call("chooserCourierPop", "showSendOrderPop", arg, callback);
        TestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals("fail", answers.get(0));
        // The loading dialog must close on this failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void telPhoneCallsAfterConfirming() {
        // The module first asks in a dialog, and the call starts only when its call button is
        // tapped.
        call("chooserCourierPop", "telPhone", "10086");
        // The button is reached by position: the third child of the fourth child of the content's
        // first child, so a change to that layout breaks this lookup.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(3)).getChildAt(2).performClick(); // 呼叫
        Intent call = shadowOf(activity).getNextStartedActivity();
        // ACTION_CALL places the call directly, where ACTION_DIAL would only open the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoCameraAndAlbumAnswerWithBase64Images() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShadowActivity shadow = shadowOf(activity);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        call("photo", "getImageWithCallback", callback);
        popup().getContentView().findViewById(R.id.btn_take_photo_rl).performClick();
        // The camera result is read from PhotoModule.imageUri, so the PNG is served there before
        // the result arrives.
        resolver.registerInputStreamSupplier(PhotoModule.imageUri, () -> new ByteArrayInputStream(png.toByteArray()));
        // The camera answers RESULT_OK with no data, so the image must come from imageUri.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Uri picked = Uri.parse("content://media/external/images/media/5");
        resolver.registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        call("photo", "getImageWithCallback", callback);
        popup().getContentView().findViewById(R.id.btn_choose_photo_rl).performClick();
        // The album result carries the picked content URI as its data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(2, answers.size());
        for (Object image : answers) {
            // Each answer is a Base64 image that decodes back to the original 40 px width.
            assertEquals(40, BitmapAndStringUtils.convertStringToIcon((String) image).getWidth());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoGetImageAnswersThePathThenTheImageAndScalesALargeSquare() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // once() drops anything sent after the first invoke, the way the bridge's callbacks
        // behave.
        call("photo", "getImage", once());
        popup().getContentView().findViewById(R.id.btn_take_photo_rl).performClick();
        // For getImage the camera output is PhotoModule.file, so the 1000 by 1000 PNG is written
        // there.
        Files.write(PhotoModule.file.toPath(), png.toByteArray());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The first answer is the file's path; the second is the image itself.
        assertEquals(PhotoModule.file.getPath(), answers.get(0));
        assertEquals(500, BitmapAndStringUtils.convertStringToIcon((String) answers.get(1)).getWidth()); // sample size 2
        Uri picked = Uri.parse("content://media/external/images/media/6");
        // Queries on the picked URI return a cursor with no rows.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() { // no rows
            public boolean moveToFirst() { return false; }
            public void close() { }
        });
        // The first pick serves bytes that are not an image; the second serves the 1000 px PNG.
        for (byte[] image : new byte[][]{"no image".getBytes(), png.toByteArray()}) {
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
            call("photo", "getImage", once());
            popup().getContentView().findViewById(R.id.btn_choose_photo_rl).performClick();
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        }
        assertEquals(3, answers.size()); // none for the unreadable pick
        assertEquals(500, BitmapAndStringUtils.convertStringToIcon((String) answers.get(2)).getWidth()); // 1000 / 480
    }

    @Test
    public void alipayAnswersTheFailureOrSucess() throws Exception {
        // Without the paid flag the first call answers with the payment's failure text; the answer
        // arrives asynchronously, hence the wait.
        call("alipay", "pay", "order-1", callback);
        TestSupport.waitFor(() -> answers.size() == 1);
        PayTask.setPaidForTest(true);
        call("alipay", "pay", "order-1", callback);
        TestSupport.waitFor(() -> answers.size() == 2);
        assertEquals("[unpaid (stand-in), sucess]", answers.toString());
    }
}
