/*
 * Adds the fragment with a url argument to a bare activity, then checks that the first child of
 * its container shows that url as text, query included.
 */
package com.galdarix.intelligent_community_tenement.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeexTabLayoutFragmentTest {

    @Test
    public void rendersTheUrlArgumentWithItsQuery() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeexTabLayoutFragment fragment = new WeexTabLayoutFragment();
        Bundle args = new Bundle();
        args.putString("url", "dist/index.js?a=1");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs any work the fragment posted while rendering.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) fragment.getView().findViewById(R.id.index_container);
        assertEquals("dist/index.js?a=1", ((TextView) container.getChildAt(0)).getText().toString());
    }
}
