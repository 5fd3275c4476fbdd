/*
 * Judges whether the app is in front by comparing two counters. Only the most recently constructed
 * handler is consulted, and its counts change only after it is registered with the Application.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts resumed and paused activities of the app that registered it, to tell whether the app is in front. */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * The last handler built; the static check reads only this one.
     */
    private static MyLifecycleHandler registered;
    private int resumed;
    private int paused;

    public MyLifecycleHandler() {
        // A newer instance replaces any earlier one.
        registered = this;
    }

    public static boolean isApplicationInForeground() {
        // False before any handler exists. Example: A resumes (1,0) → front; switching to B, A
        // pauses (1,1) → briefly not in front, then B resumes (2,1) → front again.
        return registered != null && registered.resumed > registered.paused;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
