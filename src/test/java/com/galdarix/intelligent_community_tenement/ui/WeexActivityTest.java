/*
 * Checks WeexActivity driven by its title and url extras. The title goes to the title bar, the url
 * is rendered into index_container, and the left title button finishes the activity. The "访客查询"
 * title shows a right-hand button that opens SearchActivity with the visitor-query page, and a
 * null url renders nothing. With no active network a dialog shows, and the page still renders.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeexActivityTest {

    /**
     * Either extra may be null. The main looper is drained because rendering is posted there.
     */
    private WeexActivity start(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("title", title).putExtra("url", url);
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null when nothing was rendered; otherwise returns the text of the container's first
     * child, which these tests read as the rendered URL.
     */
    private static String page(WeexActivity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.index_container);
        return container.getChildCount() == 0 ? null : ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsTitleRendersPageWithItsQueryAndBackCloses() {
        WeexActivity activity = start("报修", "dist/repair.js?id=3");
        assertEquals("报修", activity.getTitleBarText());
        assertEquals("dist/repair.js?id=3", page(activity));
        // For titles other than the visitor query the right button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar_right).getVisibility());
        activity.findViewById(R.id.title_bar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void visitorQueryTitleOpensSearchAndNoUrlRendersNothing() {
        WeexActivity activity = start("访客查询", null);
        assertNull(page(activity));
        View search = activity.findViewById(R.id.title_bar_right);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The search screen gets a fixed page path, not this activity's url, which is null here.
        assertEquals("dist/visitor-query.js", next.getStringExtra("url"));
    }

    @Test
    public void offlineWarnsAndStillRenders() {
        // The network is cleared before start, so the activity already sees itself offline during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WeexActivity activity = start("报修", "dist/repair.js");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The offline warning does not stop the page from rendering.
        assertEquals("dist/repair.js", page(activity));
    }
}
