/*
 * Keeps the raw reply text next to the parsed UserData, so subclasses can store the exact JSON the
 * server sent; CallBackHelper1 dismisses the HUD afterwards.
 */
package com.norrilia.task;

import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.norrilia.task.entities.UserData;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.UIUtil;

import okhttp3.Response;

/**
 * Parses a user reply: on code 200 hands on its user with the reply's json, else shows its msg.
 */
public abstract class UserCallBack extends CallBackHelper1<UserData> {
    /**
     * Written in parseNetworkResponse and read in onResponse; NetUtil calls them in that order on
     * the main thread.
     */
    private String json;

    public UserCallBack(SVProgressHUD svProgressHUD) {
        super(svProgressHUD);
    }

    @Override
    public UserData parseNetworkResponse(Response response, int id) throws Exception {
        json = response.body().string();
        return new Gson().fromJson(json, UserData.class);
    }

    @Override
    public void onResponse(UserData response, int id) {
        // A 200 reply must carry at least one user, as get(0) takes the first.
        if (response.getCode() == 200) {
            onSuccess(response.getData().get(0), json);
        } else {
            DialogUtil.showToast(UIUtil.getContext(), response.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    protected abstract void onSuccess(UserData.User user, String json);
}
