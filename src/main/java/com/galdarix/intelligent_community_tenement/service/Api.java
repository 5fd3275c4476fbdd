package com.galdarix.intelligent_community_tenement.service;

import android.text.TextUtils;

import com.galdarix.intelligent_community_tenement.utils.AppConstants;
import com.galdarix.intelligent_community_tenement.utils.UserInfoUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the backend. The base URL is AppConstants.ANZHU_BASE_URL with its host (and port,
 * when given) taken from the address saved by SetIpActivity; a newly saved address is used by the
 * next request.
 */
public class Api {

    /**
     * One client shared by every Retrofit built below, so a base URL change keeps the same
     * connection pool. BASIC logs only request and response lines.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build();
    private static Retrofit retrofit;

    public static ApiService getDefault() {
        return retrofit().create(ApiService.class);
    }

    /**
     * Synchronized so concurrent callers share one cached Retrofit.
     */
    static synchronized Retrofit retrofit() {
        HttpUrl url = baseUrl();
        // Rebuilt only when the saved address changed since the last call. Otherwise the cached
        // one is reused.
        if (retrofit == null || !retrofit.baseUrl().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** The base URL on the saved "host" or "host:port"; the default one when none or an invalid one is saved. */
    static HttpUrl baseUrl() {
        HttpUrl base = HttpUrl.get(AppConstants.ANZHU_BASE_URL);
        String address = UserInfoUtil.getCurrentIp();
        if (TextUtils.isEmpty(address)) {
            return base;
        }
        address = address.trim().replaceFirst("^[a-zA-Z]+://", "");
        int slash = address.indexOf('/');
        if (slash >= 0) {
            address = address.substring(0, slash);
        }
        try {
            HttpUrl.Builder builder = base.newBuilder();
            // Only the last colon splits off a port.
            int colon = address.lastIndexOf(':');
            if (colon >= 0) {
                // A non-numeric port throws NumberFormatException, and an out-of-range port or bad
                // host throws IllegalArgumentException. All of these fall back to the default URL.
                builder.port(Integer.parseInt(address.substring(colon + 1)));
                address = address.substring(0, colon);
            }
            return builder.host(address).build();
        } catch (IllegalArgumentException e) {
            return base;
        }
    }
}
