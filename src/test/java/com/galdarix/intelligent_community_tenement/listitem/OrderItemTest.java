/*
 * Checks an order list row: which texts, icon and action buttons it shows for a given status and
 * module, and what tapping the row, its handle button or its call button starts. Rows come from a
 * RecyclerView that the statically imported list helper fills from a MockWebServer reply. shown
 * flattens a row's visible content into one string, and tap reads the intent that the click
 * started, so each assertion compares one string.
 */
package com.galdarix.intelligent_community_tenement.listitem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.*;

import static com.galdarix.intelligent_community_tenement.fragment.OrderFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderItemTest {

    /** The shown texts of a row, and its icon as "@" + resource id. */
    private static String shown(View v) {
        // Visibility is checked first, so a hidden or gone group also drops all of its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Empty text views add nothing, so each separator in the expected strings stands for one
        // non-empty visible text.
        if (v instanceof TextView) return ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "";
        // An image is identified by the resource its drawable was created from, for example @ plus
        // R.drawable.default_repair for a BX row.
        if (v instanceof ImageView) return "@" + shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() + "|";
        String s = "";
        // Groups recurse in child order, so the expected strings follow the row's layout order.
        // Any other view ends here with an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += shown(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Taps the view and returns what was started: the url of a page, else action and data. */
    private static String tap(View v) {
        v.performClick();
        // getNextStartedActivity consumes the intent it returns, so each tap reads only what its
        // own click started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with a component is one of the app's pages and is rendered as its short class
        // name plus the url extra. The dial intent has no component, so it is rendered as action
        // and data.
        return next.getComponent() != null ? next.getComponent().getShortClassName() + " " + next.getStringExtra("url")
                : next.getAction() + " " + next.getData();
    }

    @Test
    public void rowShowsTheOrderAndOffersWhatRoleAndStatusAllow() throws Exception {
        MockWebServer server = TestSupport.server();
        // The second order has no type, times or mobile, so its row shows only its number, status,
        // icon and one button.
        RecyclerView admin = list(server, "dist/serve-order.js", new MockResponse().setBody("{\"code\":0,\"data\":[{\"id\":\"I0\","
                + "\"orderId\":\"O0\",\"status\":\"已超时\",\"orderType\":\"水电\",\"addTime\":\"5日\",\"hope_time\":\"6日\",\"mobile\":\"139\",\"moduleid\":\"BX\"},"
                + "{\"id\":\"I1\",\"orderId\":\"O1\",\"status\":\"未回复\",\"moduleid\":\"CP\"}]}"), 2);
        assertEquals("工单号：O0|已超时|@" + R.drawable.default_repair + "|水电|5日|服务时间：6日|联系业主|派单|", shown(admin.getChildAt(0)));
        assertEquals("工单号：O1|未回复|@" + R.drawable.default_opinion + "|回复|", shown(admin.getChildAt(1)));
        // The reply page for order O1 is keyed by its id I1, not by its orderId.
        assertEquals(".ui.WeexActivity dist/reply-order.js?orderId=I1", tap(admin.getChildAt(1).findViewById(R.id.item_order_handle)));
        // The detail url takes moduleid as orderType and orderId as is. This list adds sign=1,
        // where the mine-order list below adds sign=2.
        assertEquals(".ui.WeexActivity dist/order-detail.js?orderType=BX&orderId=O0&sign=1", tap(admin.getChildAt(0)));
        admin.getChildAt(0).findViewById(R.id.item_order_call).performClick();
        // The dialog's content frame holds one root layout. Its last child is the button row, and
        // index 2 of that row is the call button.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        View buttons = dialog.getChildAt(dialog.getChildCount() - 1);
        assertEquals("联系业主|139|取消|呼叫|", shown(dialog));
        assertEquals("android.intent.action.CALL tel:139", tap(((ViewGroup) buttons).getChildAt(2)));

        // A second list for the mine-order page, served by the same server. The assertions show
        // that its rows are O5 and O6.
        RecyclerView mine = list(server, "dist/mine-order.js", page(5, 2, "BX待接单", "KD待处理"), 2);
        assertEquals("工单号：O5|待接单|@" + R.drawable.default_repair + "|联系业主|拒绝接单|确认接单|", shown(mine.getChildAt(0)));
        assertEquals("工单号：O6|待处理|@" + R.drawable.default_expressage + "|", shown(mine.getChildAt(1)));
        assertEquals(".ui.WeexActivity dist/order-detail.js?orderType=BX&orderId=O5&sign=2", tap(mine.getChildAt(0)));
    }
}
