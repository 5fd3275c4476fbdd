/*
 * Checks where SplashActivity goes after its delayed permission prompt. A stored token leads to
 * MainActivity2 and an empty one to LoginActivity, and the permission answer does not change the
 * route. route() sets the token and advances the main looper in two steps to pin the prompt's
 * timing. It then gives every requested permission the same answer and returns the class of the
 * activity started next.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash, lets its delay run, answers the permission prompt; returns where it went. */
    private Class<?> route(String token, int answer) throws Exception {
        UserInfoUtil.setToken(token);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // After 1400 ms no permission has been requested yet; 200 ms later (1600 ms in all)
        // request code 200 has been made, so the delay ends between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadow.getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(200, request.requestCode);
        // The first started intent has no component, because it belongs to the prompt. Reading it
        // consumes it, and the following null shows that no route was started before the answer.
        assertNull(shadow.getNextStartedActivity().getComponent()); // only the prompt so far
        assertNull(shadow.getNextStartedActivity());
        int[] results = new int[request.requestedPermissions.length];
        // Every permission gets the same answer, so granted and denied runs differ only in that
        // value.
        Arrays.fill(results, answer);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The splash must already be finishing once the answer is handled, before the next intent
        // is read.
        assertTrue(splash.isFinishing());
        Intent next = shadow.getNextStartedActivity();
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void routesByStoredTokenWhetherThePromptIsGrantedOrDenied() throws Exception {
        assertEquals(MainActivity2.class, route("token-1", PackageManager.PERMISSION_GRANTED));
        assertEquals(MainActivity2.class, route("token-1", PackageManager.PERMISSION_DENIED));
        assertEquals(LoginActivity.class, route("", PackageManager.PERMISSION_GRANTED));
        assertEquals(LoginActivity.class, route("", PackageManager.PERMISSION_DENIED));
    }
}
