/*
 * Checks the order actions bound into order list rows: sending an order to a worker chosen from a
 * popup, and taking or rejecting an order. Each case loads a list through OrderFragmentTest's list
 * and page helpers against a MockWebServer. It then taps a row button with a queued response and
 * records each OrderMessageEvent posted on the EventBus as "message param worker-id,". The
 * assertions compare the requests the server received, the toasts shown, and the accumulated event
 * string.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.event.OrderMessageEvent;
import com.galdarix.intelligent_community_tenement.widget.LoadingDialog;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import okhttp3.mockwebserver.*;

import static com.galdarix.intelligent_community_tenement.fragment.OrderFragmentTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrderOperationUtilsTest {
    /**
     * Grows by one entry per event, so tap() uses its length to detect that a new event arrived.
     */
    private String events = "";
    private MockWebServer server;

    /**
     * Appends the message, the param and the send_order_worker_id extra; the expected strings show
     * that extra as null on failures.
     */
    @Subscribe
    public void on(OrderMessageEvent e) {
        events += e.getMessage() + " " + e.getParam() + " " + e.getExtra("send_order_worker_id") + ",";
    }

    private RecyclerView start(String url, int n, String rows) throws Exception {
        // Registering this object is what routes events to on().
        EventBus.getDefault().register(this);
        server = TestSupport.server();
        // These ids appear in the request query strings checked below.
        UserInfoUtil.setCommunityId("C1");
        UserInfoUtil.setUser_id("U1");
        // page(0, n, rows) builds n rows; the expected requests show their order ids as O0, O1,
        // and so on.
        return list(server, url, page(0, n, rows), n);
    }

    /** Taps the view, the server answering, and returns the request once an event came. */
    private String tap(View view, int code, String body) throws Exception {
        int before = events.length();
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        view.performClick();
        TestSupport.waitFor(() -> events.length() > before);
        // takeRequest returns the oldest unread request, so earlier requests must already be
        // consumed, as choose() does for the worker list.
        RecordedRequest r = server.takeRequest();
        return r.getPath() + " " + r.getBody().readUtf8();
    }

    /** Taps "send order" and checks a worker in the list it pops up. */
    private PopupWindow choose(RecyclerView list, int worker) throws Exception {
        // Two workers with ids 7 and 8, so index 1 picks worker 8.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"workerId\":7,\"workerName\":\"甲\"},{\"workerId\":8,\"workerName\":\"乙\"}]}"));
        list.getChildAt(0).findViewById(R.id.item_order_handle).performClick();
        // A loading dialog shows while the worker list is fetched and is hidden once the popup
        // opens.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        PopupWindow[] pop = new PopupWindow[1];
        TestSupport.waitFor(() -> (pop[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.takeRequest().getPath().endsWith("getWorkerDataAPP.json?communityId=C1&type=BX"));
        ListView workers = pop[0].getContentView().findViewById(R.id.lv_choose_courier);
        TestSupport.waitFor(() -> workers.getChildCount() == 2);
        // Confirm stays disabled until a worker is checked.
        assertFalse(pop[0].getContentView().findViewById(R.id.tv_confirm_choose_courise).isEnabled());
        workers.getChildAt(worker).findViewById(R.id.rl_item_choose_courier).performClick();
        return pop[0];
    }

    @Test
    public void sendOrderSendsTheCheckedWorkerAndReportsTheOutcome() throws Exception {
        RecyclerView list = start("dist/serve-order.js", 1, "BX待处理");
        // A code 0 reply counts as success. The path carries workerId 8, user U1, order type BX
        // and order O0, and the trailing space stands for the empty request body.
        assertTrue(tap(choose(list, 1).getContentView().findViewById(R.id.tv_confirm_choose_courise), 200, "{\"code\":0}")
                .endsWith("updateOrderMessage.json?workerId=8&userId=U1&orderType=BX&orderId=O0 "));
        assertEquals("派单成功", ShadowToast.getTextOfLatestToast());
        // A code 1 body under HTTP 200 and an HTTP 500 both count as failure.
        for (int code : new int[]{200, 500}) {
            tap(choose(list, 0).getContentView().findViewById(R.id.tv_confirm_choose_courise), code, "{\"code\":1}");
            assertEquals("派单失败", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("SEND_ORDER_RESULT_SUCCESS O0 8,SEND_ORDER_RESULT_FAIL O0 null,SEND_ORDER_RESULT_FAIL O0 null,", events);
        PopupWindow pop = choose(list, 0);
        pop.getContentView().findViewById(R.id.tv_cancel_choose_courise).performClick();
        TestSupport.waitFor(() -> !pop.isShowing());
        // Eight requests in all: one list load, four worker lists and three sends. Cancelling the
        // last popup sends nothing.
        assertEquals(8, server.getRequestCount()); // no send after the last worker list
    }

    @Test
    public void takeOrRejectPostsJsonAndPostsTheOutcome() throws Exception {
        RecyclerView list = start("dist/mine-order.js", 2, "BX待接单");
        // A code 1 reply and an HTTP 500 with an empty body both post the fail event; only the
        // third tap, answered with code 0, succeeds.
        tap(list.getChildAt(0).findViewById(R.id.item_order_take), 200, "{\"code\":1}");
        tap(list.getChildAt(0).findViewById(R.id.item_order_take), 500, "");
        // Take posts JSON holding the order's service number and "Y"; reject sends "N".
        assertEquals("/IntelligentCommunity/api/Repair/confirmatOrRejectRepairApplicant.json {\"servicenum\":\"O0\",\"confirmat_or_reject\":\"Y\"}",
                tap(list.getChildAt(0).findViewById(R.id.item_order_take), 200, "{\"code\":0}"));
        assertTrue(tap(list.getChildAt(1).findViewById(R.id.item_order_reject), 200, "{\"code\":0}").endsWith("\"O1\",\"confirmat_or_reject\":\"N\"}"));
        // Take and reject share one failure message but have separate success messages.
        assertEquals("TAKE_OR_REJECT_ORDER_FAIL O0 null,TAKE_OR_REJECT_ORDER_FAIL O0 null,TAKE_ORDER_SUCCESS O0 null,REJECT_ORDER_SUCCESS O1 null,", events);
    }
}
