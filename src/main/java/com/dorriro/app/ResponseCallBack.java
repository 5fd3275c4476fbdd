/*
 * Receives start, typed success result, error and completion notifications from asynchronous work.
 */
package com.dorriro.app;

public interface ResponseCallBack<T> {

    void onStart();

    void onSucess(T t);

    void onError(Throwable e);

    void onCompleated();
}
