/*
 * Checks three web screens with Robolectric. WebViewActivity loads the url extra into its
 * DetailWebView and copies the title reported through its WebChromeClient into the title bar.
 * WebDetailsActivity and CodeInputActivity open with fixed titles: the first holds a
 * DetailWebView, the second an EditText as the first child of its title bar content.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.content.Intent;
import android.widget.EditText;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.widget.DetailWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsUrlExtraAndTakesPageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://example.org/a.html");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        DetailWebView web = a.findViewById(R.id.dw_web);
        ShadowWebView shadow = shadowOf(web);
        // ShadowWebView records the loadUrl call instead of fetching, so no network is touched.
        assertEquals("http://example.org/a.html", shadow.getLastLoadedUrl());
        // The title is pushed by calling the registered chrome client directly, as a real page
        // load would.
        shadow.getWebChromeClient().onReceivedTitle(web, "通行证");
        assertEquals("通行证", a.getTitleBarText());
    }

    @Test
    public void detailsAndCodeInputOpenWithTitlesAndLayouts() {
        // Built with no extras, so the titles come from the activities themselves, not from an
        // intent.
        WebDetailsActivity d = Robolectric.buildActivity(WebDetailsActivity.class).setup().get();
        assertEquals("广告详情", d.getTitleBarText());
        assertTrue(d.findViewById(R.id.dw_ad_detail) instanceof DetailWebView);
        CodeInputActivity c = Robolectric.buildActivity(CodeInputActivity.class).setup().get();
        assertEquals("条码输入", c.getTitleBarText());
        assertTrue(((android.view.ViewGroup) c.findViewById(R.id.title_bar_content)).getChildAt(0) instanceof EditText);
    }
}
