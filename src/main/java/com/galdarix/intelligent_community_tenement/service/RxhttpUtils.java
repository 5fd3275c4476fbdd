package com.galdarix.intelligent_community_tenement.service;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Creates the backend services and runs their calls on the io thread, answering on the main thread.
 */
public class RxhttpUtils {

    private static final RxhttpUtils INSTANCE = new RxhttpUtils();

    private RxhttpUtils() {
    }

    /** One shared instance; the context is not kept. */
    public static RxhttpUtils getInstance(Context context) {
        // The context is ignored, so any context, even null, may be passed.
        return INSTANCE;
    }

    /** A service on the current base URL (see Api). */
    public <T> T create(Class<T> service) {
        // Each call builds on the current base URL. A service made before the address changed
        // keeps the old host.
        return Api.retrofit().create(service);
    }

    public <T> void call(Observable<T> observable, Subscriber<T> subscriber) {
        // Results arrive on the main thread, so subscribers may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
