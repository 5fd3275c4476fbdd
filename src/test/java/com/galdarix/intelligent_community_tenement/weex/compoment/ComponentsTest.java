/*
 * Creates the Weex components the app registers, ratingbar and button, through
 * WXSDKEngine.createComponent on the Weex instance of a live WeexActivity, and checks their host
 * views. For the rating bar it also taps a star and reads the event that the instance recorded.
 */
package com.galdarix.intelligent_community_tenement.weex.compoment;

import android.view.Gravity;

import com.galdarix.intelligent_community_tenement.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community_tenement.ui.WeexActivity;
import com.galdarix.intelligent_community_tenement.widget.weex.WXButton;
import com.hedgehog.ratingbar.RatingBar;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.*;

/** The components App registers, created as the page's <ratingbar> and <button> create them. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * Reads the private mWXSDKInstance field declared on IWXTitleBarActivity by reflection,
     * because createComponent needs the instance that belongs to the activity's page.
     */
    private static WXSDKInstance page() throws Exception {
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class).setup().get();
        Field f = IWXTitleBarActivity.class.getDeclaredField("mWXSDKInstance");
        f.setAccessible(true);
        return (WXSDKInstance) f.get(activity);
    }

    @Test
    public void ratingbarHasCountStarsAndFiresChangeWithTheRating() throws Exception {
        WXSDKInstance page = page();
        WXDomObject dom = new WXDomObject("r1");
        // count sets the number of stars to 3, and listing change in the events lets the component
        // fire it.
        dom.getAttrs().put("count", 3);
        dom.getEvents().add("change");
        RatingBar bar = (RatingBar) WXSDKEngine.createComponent(page, "ratingbar", dom, null).getHostView();
        assertEquals(Gravity.CENTER_VERTICAL, bar.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(3, bar.getChildCount());
        // Tapping the child at index 1 is expected to give a rating of 2, so the value counts
        // stars from 1.
        bar.getChildAt(1).performClick();
        WXSDKInstance.FiredEvent change = page.getFiredEvents().get(0);
        assertEquals("r1", change.ref);
        assertEquals("change", change.type);
        assertEquals(2f, change.data.get("value"));
        // The event also carries the attribute update value=2 under attrs.
        assertEquals(Collections.singletonMap("value", 2f), change.domChanges.get("attrs"));
    }

    @Test
    public void buttonCreatesItsWXButton() throws Exception {
        assertTrue(WXSDKEngine.createComponent(page(), "button", new WXDomObject("b1"), null).getHostView() instanceof WXButton);
    }
}
