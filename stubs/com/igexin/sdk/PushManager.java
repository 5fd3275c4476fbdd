// Stand-in for the Getui push SDK's PushManager: records what the app hands it, no push server.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private Class<? extends GTIntentService> pushIntentService;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        // Only sets a flag; Getui's SDK starts its push service here and later reports a client
        // ID.
        initialized = context != null;
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        pushIntentService = service;
    }

    public synchronized void bindAlias(Context context, String alias) {
        this.alias = alias;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized Class<? extends GTIntentService> getPushIntentService() {
        return pushIntentService;
    }

    public synchronized String getAlias() {
        return alias;
    }
}
