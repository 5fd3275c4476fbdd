/*
 * Checks SetIpActivity's address screen. The field starts empty, and confirming saves the typed
 * host trimmed and lowercased, opens MainActivity2 and finishes. A new instance then shows the
 * saved value. It then shows that Api.getDefault() uses the saved address by having a
 * MockWebServer answer an app-update request.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.widget.EditText;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.service.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetIpActivityTest {

    @Test
    public void savesTheTypedAddressLowercasedTrimmedOpensHomeAndLaterRequestsGoThere() throws Exception {
        SetIpActivity first = Robolectric.buildActivity(SetIpActivity.class).setup().get();
        EditText field = first.findViewById(R.id.et_set_ip);
        assertEquals("", field.getText().toString());
        MockWebServer server = new MockWebServer();
        // The surrounding spaces and upper case test trimming and lowercasing. getPort() starts
        // the server, so the typed port is live.
        field.setText("  LOCALHOST:" + server.getPort() + " ");
        first.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity2.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // A fresh activity reading the field proves the value was stored, not just kept in the
        // first instance.
        field = Robolectric.buildActivity(SetIpActivity.class).setup().get().findViewById(R.id.et_set_ip);
        assertEquals("localhost:" + server.getPort(), field.getText().toString());

        // Only the msg field is compared; its round trip shows the request reached this server.
        server.enqueue(new MockResponse().setBody("{\"msg\":\"latest\"}"));
        assertEquals("latest", Api.getDefault().appUpdate("1.0.1").toBlocking().first().getMsg());
        server.shutdown();
    }
}
