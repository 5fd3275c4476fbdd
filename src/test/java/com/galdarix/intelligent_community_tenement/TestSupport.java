package com.galdarix.intelligent_community_tenement;

import android.os.Looper;

import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

import java.io.IOException;

import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: a local server reached through the app's own address setting, and waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts a MockWebServer and points the app at it, as SetIpActivity would. */
    public static MockWebServer server() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        // Requests made after this go to the local port.
        UserInfoUtil.setCurrentIp("127.0.0.1:" + server.getPort());
        return server;
    }

    public interface Condition {
        /**
         * Allowed to throw, so asserts or calls with checked exceptions can go inside.
         */
        boolean met() throws Exception;
    }

    /** Runs the main looper until the condition holds (replies come from the io thread), at most 10 s. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so a reply posted by the io thread is seen within about 20
            // ms.
            if (condition.met()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
    }
}
