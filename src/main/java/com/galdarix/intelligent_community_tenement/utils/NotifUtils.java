/*
 * Vibrates the device for one second, at most once per second. The time of the last vibration is
 * kept in a static field shared by every caller, and the vibration call is chosen by platform
 * version.
 */
package com.galdarix.intelligent_community_tenement.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

public class NotifUtils {
    /**
     * vibration length and minimum interval between two vibrations, in milliseconds
     */
    public static final int DEFAULT_VIBRATE_PERIOD = 1000;// 1s ,

    private static final String TAG = "NotifUtils";

    /**
     * Starting at 0 means the first call vibrates, because the current time is far more than a
     * second past the epoch.
     */
    private static long lastVibrateTime = 0l;


    /**
     * 震动通知
     *
     * @param context 上下文
     */
    public static void vibrate(Context context) {

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long currentTime = System.currentTimeMillis();
        // Calls within 1000 ms of the last vibration are dropped, the boundary included. With the
        // last at 5000, a call at 6000 gives 1000 and is skipped, while one at 6001 vibrates.
        if (currentTime - lastVibrateTime <= DEFAULT_VIBRATE_PERIOD) {
            Log.d(TAG, "vibrate but too frequently");
            return;
        }
        lastVibrateTime = System.currentTimeMillis();
        Log.d(TAG, "vibrate at " + lastVibrateTime);

        // API 26 and later take a VibrationEffect. Older versions use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(DEFAULT_VIBRATE_PERIOD, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(DEFAULT_VIBRATE_PERIOD);
        }
    }
}
