/*
 * Stand-in for okhttputils' Callback (com.zhy:okhttputils is not served): the reply callback that
 * NetUtil hands each request's result to, on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lacks okhttputils' onBefore and inProgress hooks.
 */
public abstract class Callback<T> {

    /** Turns the reply into the value given to onResponse; its body is already read in full. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Called after onResponse or onError, whichever ran. */
    public void onAfter(int id) {
    }
}
