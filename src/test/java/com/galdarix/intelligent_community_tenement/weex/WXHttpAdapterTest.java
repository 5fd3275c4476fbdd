/*
 * Exercises the HTTP adapter the app installs in the Weex SDK the way a page's fetch reaches it. A
 * WXRequest is built and sent with a Listener, and the test waits for onHttpFinish before checking
 * what a MockWebServer recorded. The tests cover the GET query, form and JSON bodies, the other
 * methods, and the failures that answer with status code "-1".
 */
package com.galdarix.intelligent_community_tenement.weex;

import android.net.ConnectivityManager;

import com.galdarix.intelligent_community_tenement.TestSupport;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXHttpAdapterTest {

    /**
     * Records each listener callback; the fields are volatile so that the test thread, which polls
     * them, sees writes made on another thread.
     */
    static class Listener implements IWXHttpAdapter.OnHttpListener {
        volatile boolean started;
        volatile int status;
        volatile Map<String, List<String>> headers;
        volatile int progress;
        volatile WXResponse response;

        public void onHttpStart() { started = true; }
        public void onHeadersReceived(int s, Map<String, List<String>> h) { status = s; headers = h; }
        public void onHttpResponseProgress(int loaded) { progress = loaded; }
        public void onHttpFinish(WXResponse r) { response = r; }
    }

    /** Sends a request through the adapter App gave Weex, as a page's fetch does. */
    private static Listener send(String method, String url, String contentType, String body) {
        WXRequest request = new WXRequest();
        request.method = method;
        request.url = url;
        request.body = body;
        // A null contentType sends an empty paramMap, so the adapter gets no Content-Type.
        request.paramMap = contentType == null ? Collections.emptyMap() : Collections.singletonMap("Content-Type", contentType);
        Listener listener = new Listener();
        WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(request, listener);
        return listener;
    }

    private static Listener answered(Listener listener) throws Exception {
        // Polls until onHttpFinish has stored a response; the answer arrives asynchronously, so
        // checking earlier would race.
        TestSupport.waitFor(() -> listener.response != null);
        return listener;
    }

    @Test
    public void getSendsTheBodyAsQueryAndTheAnswerReachesTheListener() throws Exception {
        MockWebServer server = TestSupport.server();
        server.enqueue(new MockResponse().setResponseCode(201).addHeader("X-Page", "1").setBody("hello"));
        // For GET the body a=1&b=2 is expected to be appended to the path as the query string.
        Listener l = answered(send("GET", server.url("/list").toString(), null, "a=1&b=2"));
        assertEquals("/list?a=1&b=2", server.takeRequest().getPath());
        // A single string holds the start flag, the status 201, the X-Page header list [1],
        // progress 5 (the length of hello), and the decoded body.
        assertEquals("true 201 [1] 5 201 hello", l.started + " " + l.status + " " + l.headers.get("X-Page") + " "
                + l.progress + " " + l.response.statusCode + " " + new String(l.response.originalData, "UTF-8"));
        server.shutdown();
    }

    @Test
    public void postFormPostJsonPutAndPatchSendTheirBodiesDeleteIsSent() throws Exception {
        MockWebServer server = TestSupport.server();
        String url = server.url("/save").toString();
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse());
        answered(send("POST", url, "application/x-www-form-urlencoded;charset=utf-8;", "a=1&b&c=x%3Dy=z"));
        answered(send("POST", url, "application/json;charset=utf-8", "{\"a\":1}"));
        answered(send("PUT", url, null, "{\"a\":1}"));
        answered(send("PATCH", url, null, "{\"a\":1}"));
        answered(send("DELETE", url, null, null));
        RecordedRequest form = server.takeRequest();
        // The form body is expected to be re-encoded: the bare key b gains an empty value and the
        // second = inside c's value becomes %3D. The charset part of the Content-Type is expected
        // to be dropped.
        assertEquals("a=1&b=&c=x%3Dy%3Dz", form.getBody().readUtf8());
        assertEquals("application/x-www-form-urlencoded", form.getHeader("Content-Type"));
        // PUT and PATCH without a Content-Type are expected to go out as JSON, like the JSON POST,
        // with the header in the form application/json; charset=utf-8.
        for (String method : new String[]{"POST", "PUT", "PATCH"}) {
            RecordedRequest r = server.takeRequest();
            assertEquals(method, r.getMethod());
            assertEquals("{\"a\":1}", r.getBody().readUtf8());
            assertEquals("application/json; charset=utf-8", r.getHeader("Content-Type"));
        }
        // Only the first 12 characters of the request line, "DELETE /save", are compared, leaving
        // out the protocol that follows.
        assertEquals("DELETE /save", server.takeRequest().getRequestLine().substring(0, 12));
        server.shutdown();
    }

    @Test
    public void emptyUrlOfflineNoServerOrNoRequestBuiltGiveMinusOne() throws Exception {
        MockWebServer server = TestSupport.server();
        // A POST whose Content-Type is neither form nor JSON, or that has none, is expected to
        // build no request: both answer "-1", and the server count stays 0.
        Listener unbuilt = answered(send("POST", server.url("/save").toString(), "text/plain", "a=1"));
        Listener noType = answered(send("POST", server.url("/save").toString(), null, "a=1"));
        assertEquals("-1 -1 0", unbuilt.response.statusCode + " " + noType.response.statusCode + " " + server.getRequestCount());
        // An empty URL answers before send returns, since no wait comes before the check, and
        // onHttpStart is not called.
        Listener empty = send("GET", "", null, null);
        assertEquals("-1", empty.response.statusCode);
        assertFalse(empty.started);
        String url = server.url("/gone").toString();
        // Shutting the server down first leaves a URL with nothing listening, so the call answers
        // "-1".
        server.shutdown();
        assertEquals("-1", answered(send("GET", url, null, null)).response.statusCode);
        // With no active network the adapter is expected to answer "-1" at once, again without
        // onHttpStart.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Listener offline = send("GET", url, null, null);
        assertEquals("-1", offline.response.statusCode);
        assertFalse(offline.started);
    }
}
