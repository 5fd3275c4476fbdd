package com.galdarix.intelligent_community_tenement.widget;

import android.os.SystemClock;
import android.view.View;

/** Click listener that ignores a click coming within a second of the last one it passed on. */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starting one delay in the past lets the very first click through, even at a clock reading
     * under a second.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
