// Stand-in for the Weex SDK (renderer and JS bridge are not served): initialisation and the module/component registries; callModuleMethod and
// createComponent play the JS bridge for runs and tests.
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();
    private static boolean sInitialized;

    public static void initialize(Application application, InitConfig config) {
        WXSDKManager manager = WXSDKManager.getInstance();
        if (config != null) {
            manager.mImgAdapter = config.getImgAdapter();
            manager.mHttpAdapter = config.getHttpAdapter();
        }
        // Set as soon as an application is given; Weex starts its JS framework here and reports
        // initialised only once that finishes.
        sInitialized = application != null;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(name) || moduleClass == null) {
            throw new WXException("invalid module " + name);
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (TextUtils.isEmpty(type) || componentClass == null) {
            throw new WXException("invalid component " + type);
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return sComponents.get(type);
    }

    /** Calls the @WXModuleAnno method of the module registered as name, one module object per instance. */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        // Weex reaches module methods through its JS bridge; this static call stands in for it,
        // matching by name and parameter count only.
        Class<? extends WXModule> c = sModules.get(module);
        if (c == null) {
            throw new IllegalArgumentException("module not registered: " + module);
        }
        try {
            WXModule m = instance.mModules.get(module);
            if (m == null) {
                m = c.newInstance();
                m.mWXSDKInstance = instance;
                instance.mModules.put(module, m);
            }
            for (Method k : c.getMethods()) {
                if (k.getName().equals(method) && k.isAnnotationPresent(WXModuleAnno.class)
                        && k.getParameterTypes().length == args.length) {
                    return k.invoke(m, args);
                }
            }
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no method " + module + "." + method);
    }

    /** Builds the component registered as type and its host view (attrs and events of dom applied). */
    public static WXComponent createComponent(WXSDKInstance instance, String type, WXDomObject dom, WXVContainer parent) {
        Class<? extends WXComponent> c = sComponents.get(type);
        if (c == null) {
            throw new IllegalArgumentException("component not registered: " + type);
        }
        try {
            // Weex builds components from the DOM its JS sends; here the call is direct.
            WXComponent component = c.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class, boolean.class)
                    .newInstance(instance, dom, parent, false);
            component.createView();
            return component;
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        return t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
    }
}
