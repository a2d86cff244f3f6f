/*
 * Small OkHttp wrapper sharing one client and one main-thread Handler. get adds the params as
 * query parameters, post sends them as a url-encoded form, and postForm sends a multipart form
 * with file parts. All three go through execute, which delivers the outcome to the okhttputils
 * Callback.
 */
package com.norrilia.task.utils;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends requests on OkHttp's threads, reads the whole reply there, then hands it to the callback on
 * the main thread: parseNetworkResponse and onResponse, or onError, then onAfter.
 */
public class NetUtil {
    /**
     * One client for the process, so every request shares its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null params map sends no extra parameters; the builder encodes keys and values.
     */
    public static void get(String url, Map<String, String> params, Callback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        execute(new Request.Builder().url(builder.build()).build(), callback);
    }

    public static void post(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    public static void postForm(String url, Map<String, String> params, Map<String, File> files, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // Each file is sent under its map key, with its own name and the generic binary
                // type.
                File file = entry.getValue();
                body.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file));
            }
        }
        execute(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private static void execute(Request request, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure the callback gets onError and then onAfter, never
                        // parseNetworkResponse.
                        callback.onError(call, e, 0);
                        callback.onAfter(0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // The whole body is read here, off the main thread, and wrapped in a new body.
                // This lets parseNetworkResponse call body().string() on the main thread without
                // network I/O.
                final Response read = response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), body.bytes()))
                        .build();
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        try {
                            // Every reply is passed on whatever its HTTP status, and the request
                            // id is always 0.
                            callback.onResponse(callback.parseNetworkResponse(read, 0), 0);
                        } catch (Exception e) {
                            // An exception from parsing or from onResponse itself lands in
                            // onError.
                            callback.onError(call, e, 0);
                        } finally {
                            // finally makes onAfter run after either path, and that is where
                            // CallBackHelper1 dismisses the HUD.
                            callback.onAfter(0);
                        }
                    }
                });
            }
        });
    }
}
