/*
 * Drives order list screens against a local server. Helpers open a tab screen, build JSON order
 * pages, drag the swipe layout and compare the shown rows. The first test checks paging and
 * refresh, including the offset sent on each request and that refused or failed replies keep the
 * rows and retry the same offset. The second test posts order events on the bus and checks how
 * each tab of the admin and worker screens changes or drops rows. It also checks that dropped rows
 * stay gone after the next page.
 */
package com.galdarix.intelligent_community_tenement.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.event.OrderMessageEvent;
import com.galdarix.intelligent_community_tenement.ui.WeexTabLayoutActivity;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    /** n orders O{from}.. (ids I..), module and status from rows[i % length], e.g. "BX待处理". */
    public static MockResponse page(int from, int n, String... rows) {
        StringBuilder b = new StringBuilder("{\"code\":0,\"data\":[");
        for (int i = 0; i < n; i++) {
            String r = rows[i % rows.length];
            // %1$d reuses the first number, so id I5 goes with orderId O5. The first two
            // characters of a pattern are the module and the rest is the status, so BX待处理 gives
            // moduleid BX and status 待处理.
            b.append(i > 0 ? "," : "").append(String.format("{\"id\":\"I%d\",\"orderId\":\"O%1$d\",\"status\":\"%s\",\"moduleid\":\"%s\"}",
                    from + i, r.substring(2), r.substring(0, 2)));
        }
        return new MockResponse().setBody(b + "]}");
    }

    /** The order pages of a tab screen. */
    public static OrderFragment[] open(String titles, String url) {
        // setup runs create through resume, so the fragments' first requests are already sent when
        // this returns.
        WeexTabLayoutActivity a = Robolectric.buildActivity(WeexTabLayoutActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), WeexTabLayoutActivity.class).putExtra("titles", titles).putExtra("url", url)).setup().get();
        OrderFragment[] f = new OrderFragment[titles.split(",").length];
        for (int i = 0; i < f.length; i++) {
            // Uses the tag that FragmentPagerAdapter gives its pages, built from the pager id and
            // the position.
            f[i] = (OrderFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tab + ":" + i);
        }
        return f;
    }

    /** The list of a one-tab screen once it shows the n orders of the reply. */
    public static RecyclerView list(MockWebServer server, String url, MockResponse reply, int n) throws Exception {
        server.enqueue(reply);
        // A single tab, since titles is split on commas.
        RecyclerView list = open("全部", url)[0].mOrderListView;
        TestSupport.waitFor(() -> list.getChildCount() == n);
        // Removes the first request from the server's record so later takeRequest calls see only
        // the requests after it.
        server.takeRequest();
        return list;
    }

    /** Drags up past the end of a short list, or pulls down; then lets the reply in. */
    static void drag(OrderFragment f, boolean up) throws Exception {
        for (int i = 0; i <= 11; i++) { // down, moves, up
            // Twelve events 33 px apart at x 9: action 0 is down, 2 is move and 1 is up. Going
            // upward from y 340 loads more, and going downward from y 9 pulls to refresh.
            f.mOrderSrl.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? 0 : i == 11 ? 1 : 2, 9, up ? 340 - 33 * i : 9 + 33 * i, 0));
        }
        // Stops any fling the drag started so the list does not move rows on its own.
        f.mOrderListView.stopScroll(); // no fling
        // Waits until the load or refresh started by the drag has finished and its reply is in.
        TestSupport.waitFor(() -> !f.mOrderSrl.isLoading() && !f.mOrderSrl.isRefreshing());
    }

    static void rows(OrderFragment f, String... rows) {
        String[] shown = new String[f.mAdapter.getItemCount()];
        // Each row reads as its orderId followed by its status, for example O0待处理.
        for (int i = 0; i < shown.length; i++) shown[i] = f.mAdapter.getItem(i).getOrderId() + f.mAdapter.getItem(i).getOrderStatus();
        assertArrayEquals(rows, shown);
    }

    @Test
    public void listPagesRefreshesAndKeepsRowsWhenRefused() throws Exception {
        MockWebServer server = TestSupport.server();
        // The community and user ids become query parameters, checked on the first request below.
        UserInfoUtil.setCommunityId("C1");
        UserInfoUtil.setUser_id("U1");
        // Replies are served in order: first page, refused load, next page, failed refresh, load,
        // refresh.
        server.enqueue(page(0, 1, "BX待处理"));
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"忙\"}"));
        server.enqueue(page(10, 1, "KD待处理"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(page(20, 1, "BX待处理"));
        server.enqueue(page(30, 1, "BX待处理"));
        OrderFragment f = open("全部", "dist/serve-order.js")[0];
        TestSupport.waitFor(() -> f.mAdapter.getItemCount() == 1);
        drag(f, true);
        // A reply with a non-zero code shows its msg as a toast.
        assertEquals("忙", ShadowToast.getTextOfLatestToast());
        drag(f, true); // the refused page again
        rows(f, "O0待处理", "O10待处理");
        drag(f, false);
        drag(f, true); // after a failed refresh, the page after the list
        rows(f, "O0待处理", "O10待处理", "O20待处理");
        drag(f, false);
        rows(f, "O30待处理");
        // Requests are taken in sending order; the first carries the full query, and the later
        // ones are checked only for their offset.
        assertTrue(server.takeRequest().getPath().endsWith("getOrderAdminList.json?communityId=C1&status=0&user_id=U1&limit=10&offset=0&search="));
        // Offsets of the five later requests: refused load, its retry, failed refresh, the load
        // after it, and the final refresh.
        for (String offset : new String[]{"10", "10", "0", "20", "0"}) {
            assertTrue(server.takeRequest().getPath().contains("&offset=" + offset + "&"));
        }

        // Second screen with the worker script; only its first request is checked.
        server.enqueue(page(0, 1, "BX待处理"));
        open("全部", "dist/mine-order.js");
        assertTrue(server.takeRequest().getPath().endsWith("getOrderWorkerList.json?status=0&userId=U1&limit=10&offset=0&search="));
    }

    static void post(String message, String orderId, String worker) throws Exception {
        OrderMessageEvent e = new OrderMessageEvent(message, orderId);
        // Worker id carried with the event; null for events that need none.
        e.putExtra("send_order_worker_id", worker);
        EventBus.getDefault().post(e);
    }

    @Test
    public void liveUpdatesChangeOrRemoveRowsByOrderTypeAndTab() throws Exception {
        MockWebServer server = TestSupport.server();
        UserInfoUtil.setUser_id("U1");
        // Each screen has two tabs, and each tab sends its own request, so every reply is queued
        // twice. That gives 3 admin rows and 2 worker rows per tab, 10 rows in all.
        server.enqueue(page(0, 3, "BX待处理", "CP未回复"));
        server.enqueue(page(0, 3, "BX待处理", "CP未回复"));
        OrderFragment[] admin = open("全部,待处理", "dist/serve-order.js");
        server.enqueue(page(0, 2, "BX待接单"));
        server.enqueue(page(0, 2, "BX待接单"));
        OrderFragment[] mine = open("全部,待处理", "dist/mine-order.js");
        TestSupport.waitFor(() -> admin[0].mAdapter.getItemCount() + admin[1].mAdapter.getItemCount()
                + mine[0].mAdapter.getItemCount() + mine[1].mAdapter.getItemCount() == 10);
        // The expected rows below are the combined result of all seven events, posted in this
        // order.
        post("SEND_ORDER_RESULT_FAIL", "O0", "U1");
        post("TAKE_OR_REJECT_ORDER_FAIL", "O0", null);
        post("SEND_ORDER_RESULT_SUCCESS", "O0", "W9");
        post("SEND_ORDER_RESULT_SUCCESS", "O2", "U1");
        post("REPLY_ORDER_SUCCESS", "I1", null);
        post("TAKE_ORDER_SUCCESS", "O0", null);
        post("REJECT_ORDER_SUCCESS", "O1", null);
        // Admin all tab: O0 went to worker W9, O1 (the CP row) was replied to through its id I1,
        // and O2 went to U1. The pending tab keeps the first two rows and drops O2.
        rows(admin[0], "O0待接单", "O1已回复", "O2处理中");
        rows(admin[1], "O0待接单", "O1已回复");
        // Worker tabs: O0 was taken and O1 rejected, and the pending tab drops the rejected row.
        rows(mine[0], "O0待处理", "O1已拒绝");
        rows(mine[1], "O0待处理");
        // a removed row stays away when the next page comes
        for (OrderFragment f : new OrderFragment[]{admin[1], mine[1]}) {
            // The reply is queued just before each drag, so each pending tab's load-more receives
            // O10.
            server.enqueue(page(10, 1, "BX待处理"));
            drag(f, true);
        }
        // O10 is appended after the kept rows, and the dropped O2 (admin) and O1 (worker) do not
        // come back.
        rows(admin[1], "O0待接单", "O1已回复", "O10待处理");
        rows(mine[1], "O0待处理", "O10待处理");
    }
}
