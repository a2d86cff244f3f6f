package com.norrilia.task;

import android.util.Log;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.UIUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * Callback that dismisses the given HUD (which may be null) after every reply or error, and tells
 * the user when the network failed.
 */
public abstract class CallBackHelper1<T> extends Callback<T> {
    private final SVProgressHUD mSVProgressHUD;

    public CallBackHelper1(SVProgressHUD svProgressHUD) {
        mSVProgressHUD = svProgressHUD;
    }

    /**
     * Logs the failure and shows a network error toast; the HUD is dismissed in onAfter, not here.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("CallBackHelper", "request failed", e);
        DialogUtil.showNetErroToast(UIUtil.getContext());
    }

    @Override
    public void onResponse(T response, int id) {
    }

    /**
     * NetUtil calls this after both the reply and the error path, so the HUD goes away either way.
     */
    @Override
    public void onAfter(int id) {
        if (mSVProgressHUD != null) {
            mSVProgressHUD.dismiss();
        }
    }
}
