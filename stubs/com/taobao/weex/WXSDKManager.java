// Stand-in for the Weex SDK (renderer and JS bridge are not served): live instances by id, the adapters, UI-thread posting and event delivery.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

import java.util.HashMap;
import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    final Map<String, WXSDKInstance> mInstances = new HashMap<>();
    IWXImgLoaderAdapter mImgAdapter;
    IWXHttpAdapter mHttpAdapter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mImgAdapter;
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return mHttpAdapter;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return mInstances.get(instanceId);
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Hands a component event to its page; the stand-in records it on the instance. */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        WXSDKInstance instance = mInstances.get(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params, domChanges);
        }
    }
}
