// Stand-in for the Weex SDK (renderer and JS bridge are not served): runs no JS; render() shows one TextView naming the page
// URL and reports it to the listener. Records what native code hands the page so a run can read it.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private static int sNextId;
    private final Context mContext;
    private final String mInstanceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private String mTemplate;
    private String mLifecycleState;
    private final List<FiredEvent> mGlobalEvents = new ArrayList<>();
    private final List<FiredEvent> mFiredEvents = new ArrayList<>();
    final Map<String, WXModule> mModules = new HashMap<>();

    /** An event handed to the page: ref is null for global events. */
    public static class FiredEvent {
        public final String ref;
        public final String type;
        public final Map<String, Object> data;
        public final Map<String, Object> domChanges;

        FiredEvent(String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
            this.ref = ref;
            this.type = type;
            this.data = data;
            this.domChanges = domChanges;
        }
    }

    public WXSDKInstance(Context context) {
        mContext = context;
        synchronized (WXSDKInstance.class) {
            mInstanceId = String.valueOf(++sNextId);
        }
        WXSDKManager.getInstance().mInstances.put(mInstanceId, this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        Object url = options == null ? null : options.get("bundleUrl");
        mBundleUrl = url != null ? url.toString() : pageName;
        mTemplate = template;
        // No JS runs: the page is one TextView showing the bundle URL, and success is reported on
        // a later main-looper turn with the view's size before any layout, 0 by 0, where Weex
        // first renders the template's views.
        final TextView view = new TextView(mContext);
        view.setText(mBundleUrl);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(WXSDKInstance.this, view);
                    mRenderListener.onRenderSuccess(WXSDKInstance.this, view.getWidth(), view.getHeight());
                }
            }
        });
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // Recorded for reading back, where Weex sends the event to the page's JS.
        mGlobalEvents.add(new FiredEvent(null, eventName, params, null));
    }

    public List<FiredEvent> getGlobalEvents() {
        return mGlobalEvents;
    }

    public void fireEvent(String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        mFiredEvents.add(new FiredEvent(ref, type, data, domChanges));
    }

    public List<FiredEvent> getFiredEvents() {
        return mFiredEvents;
    }

    /** Last activity lifecycle call handed to the page: "create", "start", ..., "destroy". */
    public String getLifecycleState() {
        return mLifecycleState;
    }

    public void onActivityCreate() {
        mLifecycleState = "create";
    }

    public void onActivityStart() {
        mLifecycleState = "start";
    }

    public void onActivityResume() {
        mLifecycleState = "resume";
    }

    public void onActivityPause() {
        mLifecycleState = "pause";
    }

    public void onActivityStop() {
        mLifecycleState = "stop";
    }

    public void onActivityDestroy() {
        mLifecycleState = "destroy";
        mRenderListener = null;
        mHandler.removeCallbacksAndMessages(null);
        mModules.clear();
        WXSDKManager.getInstance().mInstances.remove(mInstanceId);
    }
}
