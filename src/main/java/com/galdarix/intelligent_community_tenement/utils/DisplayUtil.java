package com.galdarix.intelligent_community_tenement.utils;

import android.content.res.Resources;

import com.galdarix.intelligent_community_tenement.App;

public class DisplayUtil {
    /** Converts dp to whole pixels with the app's display density. */
    public static int dp2px(float dp) {
        // Falls back to the system metrics while the app context is not yet set.
        Resources res = App.mContext != null ? App.mContext.getResources() : Resources.getSystem();
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
