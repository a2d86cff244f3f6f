/*
 * Registration screen built on the login form; only the title, the posted method and the success
 * step differ.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrilia.task.entities.UserData;
import com.norrilia.task.utils.DialogUtil;

/**
 * 注册: the login form posted to regist; the new account then logs in.
 */
public class RegistActivity extends LoginActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegistActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected String getMethod() {
        return "regist";
    }

    /**
     * Replaces the login success step, so nothing is stored and no broadcast is sent; the user is
     * told to log in and the screen closes.
     */
    @Override
    protected void onSuccess(UserData.User user, String json) {
        DialogUtil.showToast(context, "注册成功，请登录", Toast.LENGTH_SHORT);
        finish();
    }
}
