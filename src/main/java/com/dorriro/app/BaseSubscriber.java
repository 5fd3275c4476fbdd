package com.dorriro.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.net.ConnectException;

import rx.Subscriber;

/**
 * Subscriber for a request started from a screen. onStart fails the request at once, through
 * onError, when the device has no network.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        if (context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
            unsubscribe();
            onError(new ConnectException("no network"));
        }
    }

    /** Releases the subscription once the request is done. */
    @Override
    public void onCompleted() {
        unsubscribe();
    }
}
