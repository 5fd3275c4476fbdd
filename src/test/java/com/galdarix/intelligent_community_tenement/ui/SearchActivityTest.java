/*
 * Drives SearchActivity through its search box with Robolectric. The first tap on the search
 * button renders the page from the url extra, with the typed text added as query parameters. A
 * second tap fires a global "Search" event into the Weex instance that already exists instead of
 * rendering again, and the back icon finishes the activity. The Weex instance is read by
 * reflection from a field declared on IWXBaseActivity, so renaming that field breaks this test.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.IWXBaseActivity;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void firstSearchRendersLaterOnesFireSearchAndBackCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("url", "dist/visitor-query.js");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_search_content);
        input.setText("张三");
        activity.findViewById(R.id.ll_search).performClick();
        // Rendering is posted to the main looper, so it must be drained before the container's
        // first child holds the rendered URL.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.index_container);
        // The expected text is the url extra plus searchText, type=0 and isSearch=1.
        assertEquals("dist/visitor-query.js?searchText=张三&type=0&isSearch=1",
                ((TextView) container.getChildAt(0)).getText().toString());

        input.setText("李四");
        activity.findViewById(R.id.ll_search).performClick();
        // setAccessible lets reflection read the field whatever its access modifier.
        Field f = IWXBaseActivity.class.getDeclaredField("mWXSDKInstance");
        f.setAccessible(true);
        // Index 0 shows this second tap fired the first global event, because the first tap
        // rendered instead of firing.
        WXSDKInstance.FiredEvent search = ((WXSDKInstance) f.get(activity)).getGlobalEvents().get(0);
        assertEquals("Search {searchText=李四}", search.type + " " + search.data);

        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
