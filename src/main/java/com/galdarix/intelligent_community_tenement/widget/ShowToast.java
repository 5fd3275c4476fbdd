package com.galdarix.intelligent_community_tenement.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galdarix.intelligent_community_tenement.App;

public class ShowToast {
    /** Shows a short toast; from another thread it is posted to the main thread. */
    public static void shortToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            // A Handler on the main looper can be used from any thread. The posted call passes the
            // looper check and shows the toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    shortToast(msg);
                }
            });
        }
    }
}
