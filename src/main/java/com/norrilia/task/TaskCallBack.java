/*
 * Subclasses supply only onSuccess. NetUtil runs parseNetworkResponse and then onResponse on the
 * main thread, and CallBackHelper1 dismisses the HUD and handles failures.
 */
package com.norrilia.task;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.norrilia.task.entities.Tasks;

import java.util.List;

import okhttp3.Response;

/**
 * Parses a tasks reply and hands its list to onSuccess when the code is 200.
 */
public abstract class TaskCallBack extends CallBackHelper1<Tasks> {

    public TaskCallBack(SVProgressHUD svProgressHUD) {
        super(svProgressHUD);
    }

    @Override
    public Tasks parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), Tasks.class);
    }

    @Override
    public void onResponse(Tasks response, int id) {
        // A null parse result or any code other than 200 ends here without calling onSuccess.
        if (response != null && response.getCode() == 200) {
            onSuccess(response.getData());
        }
    }

    protected abstract void onSuccess(List<Tasks.Task> tasks);
}
