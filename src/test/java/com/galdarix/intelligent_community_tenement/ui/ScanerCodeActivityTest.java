/*
 * Tests what the scanner activity does with each decoded text. A web address opens a web page, an
 * owner code opens a pass page only for the same community, and a type 3 sign-in code checks
 * distance from the device's location before calling the server. Type 4 and type 5 codes call
 * visitor and parcel endpoints and show the server's msg, and any other text restarts the preview.
 * scan feeds text straight into the activity's analyze callback, so no camera frame is used. shows
 * and confirm find dialog texts by walking the latest dialog's view tree. user() sets community
 * c1, user u1 and name Li, on which the requests and the community check depend.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanerCodeActivityTest {
    /**
     * A sign-in code whose target point is latitude 30.0, longitude 120.0 with address A1. The
     * tests move the device's fix relative to it.
     */
    private static final String SIGN = "{\"type\":3,\"latitude\":30.0,\"longitude\":120.0,\"address\":\"A1\"}";

    @Before
    public void user() {
        UserInfoUtil.setCommunityId("c1");
        UserInfoUtil.setUser_id("u1");
        UserInfoUtil.setUser_Name("Li");
    }

    /**
     * Sets the GPS last known location on the shared location manager, so it stays in place for
     * later activities in the same test.
     */
    private static void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void scan(ScanerCodeActivity a, String text) {
        // The bitmap is null, and only the text is passed on.
        a.analyzeCallback.onAnalyzeSuccess(null, text);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. Returns null if none
     * is found.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Whether the latest dialog is showing and contains the text. */
    private static boolean shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog fails the check even when its views still hold the text.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    private static void confirm() {
        // If no view reads 确定, performClick on null throws and fails the test at that point.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void webAddressOpensWebPageAndCloses() {
        ActivityController<ScanerCodeActivity> c = Robolectric.buildActivity(ScanerCodeActivity.class).setup();
        ScanerCodeActivity a = c.get();
        assertEquals("二维码", a.getTitleBarText());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CaptureFragment);
        // The location client is started by setup, and destroy below sets the field to null.
        assertTrue(a.mLocationClient.isStarted());
        scan(a, "http://example.org/p");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://example.org/p", next.getStringExtra("url"));
        // Opening the web page also finishes the scanner.
        assertTrue(a.isFinishing());
        c.destroy();
        assertNull(a.mLocationClient);
    }

    @Test
    public void ownerCodeOpensPassPageOnlyForOwnCommunity() {
        ScanerCodeActivity a = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        // Community c2 differs from the user's c1, so a toast is shown and no page opens.
        scan(a, "{\"userId\":\"9\",\"communityId\":\"c2\"}");
        assertEquals("该业主非本小区业主", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        scan(a, "{\"userId\":\"9\",\"communityId\":\"c1\"}");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The pass page url ends with the scanned userId.
        assertTrue(next.getStringExtra("url").endsWith("pass_success.html?userId=9"));
    }

    @Test
    public void signInWaitsForLocationThenAsksServerAndShowsItsMessage() throws Exception {
        MockWebServer server = TestSupport.server();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"签到成功\"}"));
        // 0.001 degree of latitude is about 111 m and is accepted, while 0.01 in the refusal test
        // is about 1.1 km and is refused.
        locate(30.001, 120.0); // about 111 m away
        // The activity is only created, not resumed, so no location has arrived when the code is
        // scanned.
        ActivityController<ScanerCodeActivity> c = Robolectric.buildActivity(ScanerCodeActivity.class).create();
        ScanerCodeActivity a = c.get();
        scan(a, SIGN); // before the location has come
        assertTrue(shows("正在定位..."));
        // Resuming lets the location arrive, after which the waiting sign-in request is sent.
        c.start().resume().visible();
        // The request can arrive on another thread, so the wait is bounded at 10 s.
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(r.getPath().contains("/employee/signIn.json?"));
        assertEquals("c1", r.getRequestUrl().queryParameter("communityId"));
        assertEquals("Li", r.getRequestUrl().queryParameter("employName"));
        assertEquals("u1", r.getRequestUrl().queryParameter("employeeId"));
        assertEquals("A1", r.getRequestUrl().queryParameter("address"));
        // The coordinates sent are the device's fix, not the code's target: latitude 30.001 rather
        // than 30.0.
        assertEquals("120.0", r.getRequestUrl().queryParameter("longitude"));
        assertEquals("30.001", r.getRequestUrl().queryParameter("latitude"));
        // The dialog text is the server's msg.
        TestSupport.waitFor(() -> shows("签到成功"));
        confirm();
        assertTrue(a.isFinishing());
        server.shutdown();
    }

    @Test
    public void signInRefusesFarAwayNoLocationAndOffline() throws Exception {
        locate(30.01, 120.0); // about 1.1 km away
        ScanerCodeActivity a = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        scan(a, SIGN);
        assertTrue(shows("您还没有到达指定位置"));

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no fix, the dialog shows 定位失败(13), and its 确定 button closes the activity.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        a = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        scan(a, SIGN);
        assertTrue(shows("定位失败(13)"));
        confirm();
        assertTrue(a.isFinishing());

        locate(30.0, 120.0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sign-in shows the common network error string.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        scan(a, SIGN);
        assertTrue(shows(a.getString(R.string.common_error_network_error)));
    }

    @Test
    public void visitorCodeShowsServerMessageEitherWay() throws Exception {
        MockWebServer server = TestSupport.server();
        // Code 0 and code 1 both end in a dialog showing the reply's msg.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"已放行\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"邀请已失效\"}"));
        ScanerCodeActivity a = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        scan(a, "{\"type\":\"4\",\"invitation\":\"inv7\"}");
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(r.getPath().contains("/visitant/getVisitantInOut.json?"));
        assertEquals("inv7", r.getRequestUrl().queryParameter("invitation"));
        // The visitor request carries the invitation plus the user and community set in user().
        assertEquals("u1", r.getRequestUrl().queryParameter("user_id"));
        assertEquals("c1", r.getRequestUrl().queryParameter("communityId"));
        TestSupport.waitFor(() -> shows("已放行"));
        // A second scan on the same activity is answered by the second queued reply.
        scan(a, "{\"type\":\"4\",\"invitation\":\"inv8\"}");
        TestSupport.waitFor(() -> shows("邀请已失效"));
        server.shutdown();
    }

    @Test
    public void parcelCodeShowsServerMessage() throws Exception {
        MockWebServer server = TestSupport.server();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"取件成功\"}"));
        ScanerCodeActivity a = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        scan(a, "{\"type\":\"5\",\"id\":\"p3\",\"PassWord\":\"123\"}");
        RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(r.getPath().contains("/expressCollection/getExpressCollectionDetail.json?"));
        assertEquals("p3", r.getRequestUrl().queryParameter("id"));
        // PassWord in the code is sent as the password parameter.
        assertEquals("123", r.getRequestUrl().queryParameter("password"));
        TestSupport.waitFor(() -> shows("取件成功"));
        // Confirming the parcel dialog closes the activity.
        confirm();
        assertTrue(a.isFinishing());
        server.shutdown();
    }

    @Test
    public void otherTextRestartsPreviewAndFailedDecodeToasts() {
        ScanerCodeActivity a = Robolectric.buildActivity(ScanerCodeActivity.class).setup().get();
        CaptureFragment f = (CaptureFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        scan(a, "hello");
        // Text that matches no case toasts the invalid-code string and leaves the activity open.
        assertEquals(a.getString(R.string.toast_scanner_code_invalid), ShadowToast.getTextOfLatestToast());
        // The preview restart is posted to the looper, so it must run before the restart count is
        // read.
        shadowOf(a.getMainLooper()).idle();
        assertEquals(1, f.getRestartCount());
        assertFalse(a.isFinishing());
        // A failed decode only shows a toast.
        a.analyzeCallback.onAnalyzeFailed();
        assertEquals("二维码有误", ShadowToast.getTextOfLatestToast());
    }
}
