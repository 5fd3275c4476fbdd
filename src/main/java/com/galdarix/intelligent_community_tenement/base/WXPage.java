package com.galdarix.intelligent_community_tenement.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * What the Weex screens share: making an instance, rendering a page and showing its view.
 */
final class WXPage {
    private WXPage() {
    }

    static WXSDKInstance create(Context context, IWXRenderListener listener) {
        WXSDKInstance instance = new WXSDKInstance(context);
        instance.registerRenderListener(listener);
        // Each new instance starts in the created state. The owning screen forwards the later
        // lifecycle calls.
        instance.onActivityCreate();
        return instance;
    }

    /** Destroys old and renders template as the page url in a new instance, which it returns. */
    static WXSDKInstance render(Context context, IWXRenderListener listener, WXSDKInstance old,
                                String template, String url) {
        // The old instance is ended before its replacement is made, so each screen has only one
        // live page.
        if (old != null) old.onActivityDestroy();
        WXSDKInstance instance = create(context, listener);
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        // url names the page and is also passed as its bundleUrl. Rendering is asynchronous and
        // ends in the listener's onViewCreated.
        instance.render(url, template, options, null, WXRenderStrategy.APPEND_ASYNC);
        return instance;
    }

    /** Puts the page's view into container in place of the previous one. */
    static void show(ViewGroup container, View view) {
        // No container with that id: the view is simply not shown.
        if (container == null) return;
        container.removeAllViews();
        container.addView(view);
    }
}
