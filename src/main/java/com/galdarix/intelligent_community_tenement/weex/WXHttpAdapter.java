/*
 * Carries out Weex HTTP requests with OkHttp. sendRequest checks connectivity, turns the
 * WXRequest's method, body and Content-Type into an OkHttp request, and enqueues it. response()
 * reads a reply on a small fixed thread pool and reports headers, read progress and the finished
 * WXResponse to the listener. Errors reach the listener as a WXResponse whose status and error
 * code are "-1": transport failures through failure() on the main thread, and a missing connection
 * synchronously on the caller's thread. The okHttpClient field is replaced on every call.
 */
package com.galdarix.intelligent_community_tenement.weex;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.intelligent_community_tenement.App;
import com.galdarix.intelligent_community_tenement.utils.NetworkUtils;
import com.orhanobut.logger.Logger;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class WXHttpAdapter implements IWXHttpAdapter {
    /**
     * Created on first use by execute(); response() uses it to read bodies off OkHttp's callback
     * threads.
     */
    private ExecutorService mExecutorService;
    /**
     * Bound to the main looper, so failure() always delivers onHttpFinish on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt for every request so the timeouts match that request's timeoutMs.
     */
    private OkHttpClient okHttpClient;
    private MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        // Requests go out only when the device is connected and the URL is non-empty; otherwise
        // the else branch reports an error and onHttpStart is never called.
        if(NetworkUtils.isConnected(App.mContext) && !request.url.isEmpty()) {
            Logger.t("adolph-android").d(request.url);
            if (listener != null) {
                listener.onHttpStart();
            }
            // BODY level logs the full headers and bodies of every request and response.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // The write, read and connect timeouts all take the same value, request.timeoutMs.
            okHttpClient = new OkHttpClient.Builder()
                    .writeTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .connectTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                    .addInterceptor(logging)
                    .build();

            // Only the exact upper-case names "GET", "POST", "DELETE", "PATCH" and "PUT" build a
            // request; any other value leaves okRequest null.
            Request okRequest = null;
            if (!TextUtils.isEmpty(request.method)) {
                switch (request.method) {
                    case "GET":
                        okRequest = new Request.Builder()
                                .url(request.url + (TextUtils.isEmpty(request.body) ? "" : "?" + request.body))
                                .get()
                                .build();
                        break;
                    case "POST":
                        // A POST builds a request only when paramMap holds one of the two exact
                        // Content-Type strings below, trailing semicolon included; anything else
                        // leaves okRequest null and ends in failure().
                        if(request.paramMap != null) {
                            if("application/x-www-form-urlencoded;charset=utf-8;".equals(request.paramMap.get("Content-Type"))){
                                // POST
                                Map<String, String> bodyMaps = new HashMap<>();
                                if(request.body != null && !TextUtils.isEmpty(request.body)){
                                    Logger.d(request.body);
                                    // For example, "name=x&flag&q=a=b" becomes {name: "x", flag:
                                    // "", q: "a=b"}.
                                    String[] bodyDatas = request.body.split("&");
                                    for (int i = 0; i < bodyDatas.length; i++) {
                                        String key;
                                        String value;
                                        // A pair without "=" maps to an empty value; for "a=b=c"
                                        // the value is "b=c", and a repeated key keeps its last
                                        // value.
                                        if (bodyDatas[i].split("=", 2).length == 1){
                                            key = bodyDatas[i].split("=", 2)[0];
                                            value = "";
                                            bodyMaps.put(key,value);
                                        } else {
                                            key = bodyDatas[i].split("=", 2)[0];
                                            value = bodyDatas[i].split("=", 2)[1];
                                            bodyMaps.put(key,value);
                                        }
                                    }
                                }
                                // When the body is empty, bodyMaps stays empty and an empty form
                                // body is posted.
                                okRequest = new Request.Builder()
                                        .url(request.url)
                                        .post(setRequestBody(bodyMaps))
                                        .build();
                            }
                            // POST JSON String
                            else if ("application/json;charset=utf-8".equals(request.paramMap.get("Content-Type"))){
                                // The body string is sent unchanged with the JSON media type.
                                okRequest = new Request.Builder()
                                        .url(request.url)
                                        .post(RequestBody.create(JSON, request.body))
                                        .build();
                            }
                        }
                        break;
                    case "DELETE":
                        // DELETE sends no body, so request.body is ignored.
                        okRequest = new Request.Builder()
                                .url(request.url)
                                .delete()
                                .build();
                        break;
                    case "PATCH":
                        // PATCH and PUT always send the body as JSON, whatever Content-Type the
                        // page set.
                        okRequest = new Request.Builder()
                                .url(request.url)
                                .patch(RequestBody.create(JSON,request.body))
                                .build();
                        break;
                    case "PUT":
                        okRequest = new Request.Builder()
                                .url(request.url)
                                .put(RequestBody.create(JSON,request.body))
                                .build();
                        break;
                }
            }else{
                //默认是Get方法
                okRequest = new Request.Builder()
                        .url(request.url)
                        .get()
                        .build();
            }

            // Reached for an unrecognised method or a POST without a matching Content-Type; the
            // message names the method, e.g. "no request for HEAD".
            if (okRequest == null) {
                failure(new IOException("no request for " + request.method), listener);
                return;
            }
            Call call = okHttpClient.newCall(okRequest);
            // enqueue runs the call on OkHttp's dispatcher, so both callbacks arrive on a
            // background thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failure(e,listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                        response(response,listener);
                }
            });
        } else {
            // The offline path calls the listener directly on the calling thread and never posts
            // to the main thread.
            WXResponse wxResponse = new WXResponse();
            wxResponse.statusCode = "-1";
            wxResponse.errorCode = "-1";
            wxResponse.errorMsg = "网络无连接";
            if (listener != null) {
                listener.onHttpFinish(wxResponse);
            }
        }

    }
    /**
     * FormRequestBody (提供键值对); the pairs come already URL-encoded from the page, so they are
     * added as encoded.
     */
    private RequestBody setRequestBody(Map<String, String> BodyParams) {
        // Builds a form body from already-encoded pairs. Pairs are added in HashMap iteration
        // order, which can differ from their order in the page's body. A null or empty map yields
        // an empty form.
        RequestBody body = null;
        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        if (BodyParams != null) {
            Iterator<String> iterator = BodyParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                formEncodingBuilder.addEncoded(key, BodyParams.get(key));
            }
        }
        body = formEncodingBuilder.build();
        return body;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Utils
    ///////////////////////////////////////////////////////////////////////////
    private synchronized void execute(Runnable runnable) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(3);
        }
        mExecutorService.execute(runnable);
    }



    /**
     * Hands the body to the pool so it is not read on OkHttp's callback thread; the listener's
     * onHeadersReceived, onHttpResponseProgress and onHttpFinish then run on a pool thread.
     */
    public void response(final Response response, final OnHttpListener listener) {

        if (!TextUtils.isEmpty(response.body().toString())){
        execute(new Runnable() {
            @Override
            public void run() {
                final WXResponse wxResponse = new WXResponse();
                try {
                    int responseCode = response.code();
                    Logger.d(responseCode);
                    Map<String, List<String>> headers = response.headers().toMultimap();
                    if (listener != null) {
                        listener.onHeadersReceived(responseCode, headers);
                    }
                    wxResponse.statusCode = String.valueOf(responseCode);
                    // Both branches read the body the same way, so error responses also carry
                    // their body in originalData, and callers tell them apart by statusCode.
                    if (responseCode >= 200 & responseCode <= 299) {
                        wxResponse.originalData = readInputStreamAsBytes(response.body().byteStream(), listener);
                    } else {
                        wxResponse.originalData = readInputStreamAsBytes(response.body().byteStream(), listener);
                    }
                    if (listener != null) {
                        listener.onHttpFinish(wxResponse);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                    wxResponse.statusCode = "-1";
                    wxResponse.errorCode = "-1";
                    wxResponse.errorMsg = e.getMessage();
                    if (listener != null) {
                        listener.onHttpFinish(wxResponse);
                    }
                } finally {
                    // Closing in finally releases the connection whether the read succeeded or
                    // failed.
                    response.close();
                }
            }
        });
        }
    }

    /**
     * Turns a transport error into a "-1" WXResponse, posted to the main thread.
     */
    public void failure(final IOException e,final OnHttpListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = "-1";
                wxResponse.errorCode = "-1";
                wxResponse.errorMsg = e.getMessage();
                if (listener != null) {
                    listener.onHttpFinish(wxResponse);
                }
            }
        });
    }

    /**
     * Copies the stream in 2048-byte chunks and reports the running total after each chunk. For
     * example, a 5000-byte body reports 2048, 4096 and 5000. A null stream returns null.
     */
    private byte[] readInputStreamAsBytes(InputStream input,OnHttpListener listener) throws IOException {
        if (input != null) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            int nRead = 0;
            int total = 0;
            byte[] data = new byte[2048];
            while ((nRead = input.read(data, 0, data.length)) != -1) {
                o.write(data, 0, nRead);
                total += nRead;
                if (listener != null) {
                    listener.onHttpResponseProgress(total);
                }
            }
            o.flush();
            return o.toByteArray();
        }
        return null;
    }
}
