package com.dorriro.app;

import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber for a request started from a screen; onStart is rx's own (it does nothing).
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    /** Releases the subscription once the request is done. */
    @Override
    public void onCompleted() {
        // A subclass that overrides onCompleted must call super, or the subscription stays open.
        unsubscribe();
    }
}
