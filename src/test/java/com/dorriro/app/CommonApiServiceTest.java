/*
 * Checks that the service's get and post put the query map into the URL in insertion order under
 * the API base path. It also checks that post sends an empty body and that code, msg and data are
 * parsed from the JSON reply, whether the code is 0 or not.
 */
package com.dorriro.app;

import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.service.RxhttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonApiServiceTest {
    @Test
    public void getAndPostSendTheQueryMapAndParseTheReply() throws Exception {
        MockWebServer server = TestSupport.server();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"n\":1}}"));
        // A non-zero code still comes back as a normal response, with data here a list rather than
        // an object.
        server.enqueue(new MockResponse().setBody("{\"code\":2,\"msg\":\"失败\",\"data\":[\"a\"]}"));
        CommonApiService api = RxhttpUtils.getInstance(RuntimeEnvironment.getApplication()).create(CommonApiService.class);
        // LinkedHashMap keeps insertion order, which the expected query string relies on.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("userId", "u1");
        query.put("page", 2);

        BaseResponse r = api.get("order/list", query).toBlocking().first();
        RecordedRequest req = server.takeRequest();
        assertEquals("GET /IntelligentCommunity/api/order/list?userId=u1&page=2", req.getMethod() + " " + req.getPath());
        // The untyped data comes back as a map in which the JSON number 1 reads as 1.0.
        assertEquals("0 ok {n=1.0}", r.getCode() + " " + r.getMsg() + " " + r.getData());

        r = api.post("order/take", query).toBlocking().first();
        req = server.takeRequest();
        // A body size of 0 shows that post carries the parameters in the query, not in a form
        // body.
        assertEquals("POST /IntelligentCommunity/api/order/take?userId=u1&page=2 0", req.getMethod() + " " + req.getPath() + " " + req.getBodySize());
        assertEquals("2 失败 [a]", r.getCode() + " " + r.getMsg() + " " + r.getData());
        server.shutdown();
    }
}
