/*
 * Checks that the login activity puts the Weex login page into its container, and that the login
 * API call sends its fields as a form body. The second test goes through the app's own HTTP client
 * to a MockWebServer and reads back the raw request.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.TestSupport;
import com.galdarix.intelligent_community_tenement.bean.BaseBean;
import com.galdarix.intelligent_community_tenement.constants.WeexJsInterface;
import com.galdarix.intelligent_community_tenement.service.ApiService;
import com.galdarix.intelligent_community_tenement.service.RxhttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void rendersTheWeexLoginPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final ViewGroup container = login.findViewById(R.id.index_container);
        // The page is added to the container later, so the test waits until the container holds
        // exactly one child before reading it.
        TestSupport.waitFor(() -> container.getChildCount() == 1);
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().contains(WeexJsInterface.LOGIN_URL));
    }

    @Test
    public void loginSendsThePasswordInTheBodyNotTheUrl() throws Exception {
        MockWebServer server = TestSupport.server();
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        ApiService api = RxhttpUtils.getInstance(RuntimeEnvironment.getApplication()).create(ApiService.class);
        // toBlocking().first() waits for the single reply, so the request has already reached the
        // server when takeRequest runs.
        BaseBean reply = api.login("admin", "p&w").toBlocking().first();
        RecordedRequest r = server.takeRequest();
        // The ampersand in p&w is encoded as %26 in the form body, so it cannot split off a
        // further field. The path carries no query string.
        assertEquals("0 POST /IntelligentCommunity/api/user/login username=admin&password=p%26w",
                reply.getCode() + " " + r.getMethod() + " " + r.getPath() + " " + r.getBody().readUtf8());
        server.shutdown();
    }
}
