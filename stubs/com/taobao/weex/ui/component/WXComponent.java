// Stand-in for the Weex SDK (renderer and JS bridge are not served): a native component of a page and its host view.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObject;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        // parent and isLazy are ignored here; Weex keeps the parent.
        mInstance = instance;
        mDomObject = dom;
    }

    /** Default host: the view class named by the subclass's type argument, built with (Context). */
    @SuppressWarnings("unchecked")
    protected T initComponentHostView(Context context) {
        try {
            Class<?> c = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return (T) c.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("no host view for " + getClass().getName(), e);
        }
    }

    /** Creates the host view, then applies the dom's attrs and events to it. */
    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
        updateProperties(mDomObject.getAttrs());
        for (String type : new ArrayList<>(mDomObject.getEvents())) {
            addEvent(type);
        }
    }

    /** Calls the @WXComponentProp setter of each given attr (String setters get the value as text). */
    public void updateProperties(Map<String, Object> props) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !props.containsKey(prop.name())) {
                continue;
            }
            Object v = props.get(prop.name());
            try {
                m.invoke(this, v != null && m.getParameterTypes()[0] == String.class ? String.valueOf(v) : v);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public T getHostView() {
        return mHost;
    }

    public WXDomObject getDomObject() {
        return mDomObject;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    /** The page starts listening to an event of this component. */
    public void addEvent(String type) {
        mDomObject.getEvents().add(type);
    }

    /** The page stops listening to an event of this component. */
    public void removeEvent(String type) {
        // Only removeEventFromView drops the event here, so overrides must call super; Weex's
        // removeEvent drops it itself.
        removeEventFromView(type);
    }

    protected void removeEventFromView(String type) {
        mDomObject.getEvents().remove(type);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), mDomObject.getRef(), type, params, null);
    }
}
