/*
 * Prepares process-wide services before any screen opens. It stores itself in mContext and
 * installs a single logcat adapter for Logger. It starts the Weex engine and registers the native
 * modules and components that pages can call. It then starts Getui push with the app's intent
 * service and registers activity lifecycle callbacks.
 */
package com.galdarix.intelligent_community_tenement;

import android.app.Application;
import android.content.Context;

import com.galdarix.intelligent_community_tenement.services.GetuiIntentPushService;
import com.galdarix.intelligent_community_tenement.utils.MyLifecycleHandler;
import com.galdarix.intelligent_community_tenement.weex.ImageAdapter;
import com.galdarix.intelligent_community_tenement.weex.WXHttpAdapter;
import com.galdarix.intelligent_community_tenement.weex.compoment.WXButtonCompoment;
import com.galdarix.intelligent_community_tenement.weex.compoment.WXRatingBarComponent;
import com.galdarix.intelligent_community_tenement.weex.module.AlipayModule;
import com.galdarix.intelligent_community_tenement.weex.module.CheckPermissionModule;
import com.galdarix.intelligent_community_tenement.weex.module.ChooserCourierPopModle;
import com.galdarix.intelligent_community_tenement.weex.module.DeviceModule;
import com.galdarix.intelligent_community_tenement.weex.module.GetuiModule;
import com.galdarix.intelligent_community_tenement.weex.module.LoadingDialogModule;
import com.galdarix.intelligent_community_tenement.weex.module.LogModule;
import com.galdarix.intelligent_community_tenement.weex.module.PhotoModule;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

/**
 * Sets up logging, the Weex engine with the app's modules and components, Getui push and the
 * foreground tracking the push service reads.
 */
public class App extends Application {
    /** Application context for code that has none of its own (preferences, HTTP adapter). */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run by the later steps can already use it.
        mContext = this;
        // Clearing before adding leaves exactly one adapter, so each log line is printed once.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        initWeex();
        PushManager.getInstance().initialize(getApplicationContext());
        // Registered after initialize; push messages and client events then go to
        // GetuiIntentPushService.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentPushService.class);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }

    private void initWeex() {
        // The engine gets its image and HTTP adapters here, before any module is registered.
        WXSDKEngine.initialize(this, new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter())
                .setHttpAdapter(new WXHttpAdapter())
                .build());
        try {
            // names the pages use: weex.requireModule("photo") etc., <ratingbar>, <button>
            WXSDKEngine.registerModule("log", LogModule.class);
            WXSDKEngine.registerModule("loadingDialog", LoadingDialogModule.class);
            WXSDKEngine.registerModule("device", DeviceModule.class);
            WXSDKEngine.registerModule("checkPermission", CheckPermissionModule.class);
            WXSDKEngine.registerModule("chooserCourierPop", ChooserCourierPopModle.class);
            WXSDKEngine.registerModule("photo", PhotoModule.class);
            WXSDKEngine.registerModule("alipay", AlipayModule.class);
            WXSDKEngine.registerModule("getui", GetuiModule.class);
            WXSDKEngine.registerComponent("ratingbar", WXRatingBarComponent.class);
            WXSDKEngine.registerComponent("button", WXButtonCompoment.class);
        } catch (WXException e) {
            // Registration stops at the first name that throws, so the modules and components
            // after it stay unregistered; the failure is only logged.
            Logger.e(e, "weex register failed");
        }
    }
}
