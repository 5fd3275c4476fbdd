/*
 * Declares Retrofit calls whose URL is given per call, each emitting a BaseResponse as an RxJava
 * Observable.
 */
package com.dorriro.app;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonApiService {
    @GET
    <T> Observable<BaseResponse> get(@Url String url, @QueryMap Map<String, Object> maps);

    /**
     * Map entries go into the query string here too, not the request body.
     */
    @POST
    <T> Observable<BaseResponse> post(@Url String url, @QueryMap Map<String, Object> maps);
}
