/*
 * Checks MyLifecycleHandler.isApplicationInForeground across two SetIpActivity instances. It stays
 * true while either one is resumed and turns false once both are paused. It becomes true again on
 * resume and is false after both are torn down.
 */
package com.galdarix.intelligent_community_tenement.utils;

import com.galdarix.intelligent_community_tenement.ui.SetIpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyLifecycleHandlerTest {

    @Test
    public void appTracksForegroundAsActivitiesResumeAndPause() {
        ActivityController<SetIpActivity> first = Robolectric.buildActivity(SetIpActivity.class).setup();
        assertTrue(MyLifecycleHandler.isApplicationInForeground());
        first.pause();
        // The second activity resumes after the first has paused, so the foreground state holds
        // across the hand-off.
        ActivityController<SetIpActivity> second = Robolectric.buildActivity(SetIpActivity.class).setup();
        assertTrue(MyLifecycleHandler.isApplicationInForeground());
        second.pause();
        // Both activities are paused now and neither is resumed.
        assertFalse(MyLifecycleHandler.isApplicationInForeground());
        second.resume();
        assertTrue(MyLifecycleHandler.isApplicationInForeground());
        second.pause().stop().destroy();
        // The first activity was already paused, so only stop and destroy remain for it.
        first.stop().destroy();
        assertFalse(MyLifecycleHandler.isApplicationInForeground());
    }
}
