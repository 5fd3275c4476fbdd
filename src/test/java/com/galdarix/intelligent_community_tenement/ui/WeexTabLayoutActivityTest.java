/*
 * Checks WeexTabLayoutActivity, which builds one ViewPager tab per comma-separated title. For the
 * order page each tab holds a fragment whose arguments carry an order type and status. For the
 * express page each tab renders the url with type set to the tab index. The right title button
 * opens SearchActivity with the same url. With no network a ShowAlertDialog warning shows, and
 * with no extras the pager has four pages.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.*;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorriro.app.dialog.ShowAlertDialog;
import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeexTabLayoutActivityTest {

    /**
     * Finds a tab's fragment by the tag FragmentPagerAdapter gives its pages ("android:switcher:"
     * + pager id + ":" + position) and returns "type/status" from its arguments, for example "2/2"
     * for the third order tab.
     */
    private static String page(WeexTabLayoutActivity a, int i) {
        Bundle b = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tab + ":" + i).getArguments();
        return b.getInt("ARG_ORDER_TYPE") + "/" + b.getString("ARG_ORDER_STATUS");
    }

    @Test
    public void orderOrWeexPagePerTitleSearchKeepsTheUrlOfflineWarns() throws Exception {
        MockWebServer server = TestSupport.server();
        // Empty-list answers with code 0 are queued so the order tabs' list requests get a reply.
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[]}"));
        Context app = RuntimeEnvironment.getApplication();
        WeexTabLayoutActivity a = Robolectric.buildActivity(WeexTabLayoutActivity.class, new Intent(app, WeexTabLayoutActivity.class)
                .putExtra("titles", "全部,待处理,待评价").putExtra("url", "dist/mine-order.js")).setup().get();
        // The TabLayout's first child is its strip of tab views, so child 2 is the third tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tb_tab)).getChildAt(0);
        assertEquals("待评价", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_tab)).getCurrentItem());
        assertEquals("2/2", page(a, 2));
        // No dialog has appeared while the network is up.
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.title_bar_right).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("dist/mine-order.js", search.getStringExtra("url"));

        a = Robolectric.buildActivity(WeexTabLayoutActivity.class, new Intent(app, WeexTabLayoutActivity.class)
                .putExtra("titles", "全部,未领取,已领取").putExtra("url", "dist/express-record.js")).setup().get();
        TestSupport.waitFor(() -> true);
        // Only the first two tabs are read; each should render the url with type equal to its
        // index.
        for (int i = 0; i < 2; i++) {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tab + ":" + i);
            ViewGroup container = (ViewGroup) f.getView().findViewById(R.id.index_container);
            assertEquals("dist/express-record.js?type=" + i, ((TextView) container.getChildAt(0)).getText().toString());
        }

        // The network is switched off only for the third build, so the earlier builds saw a
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built without extras; the adapter then has four pages, and tab 1's fragment carries type
        // 1 and status 1.
        a = Robolectric.buildActivity(WeexTabLayoutActivity.class).setup().get();
        assertEquals(4, ((ViewPager) a.findViewById(R.id.vp_tab)).getAdapter().getCount());
        assertEquals("1/1", page(a, 1));
        // The offline warning must be ShowAlertDialog and must be on screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowAlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
