package com.galdarix.intelligent_community_tenement.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {
    /** False when the activity's window is full screen (status bar hidden). */
    public static boolean isStatusBarExists(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** Status bar height in dp (DeviceModule turns it into px), from the system dimension; 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system has no such dimension. Dividing px by density gives dp: 72
        // px at density 3.0 is 24 dp.
        return id > 0 ? Math.round(context.getResources().getDimensionPixelSize(id)
                / context.getResources().getDisplayMetrics().density) : 0;
    }
}
