/*
 * Posts the name and password form to a user-controller method. On a 200 reply it stores the reply
 * JSON, marks the device logged in, saves the user id and broadcasts the user to FragmentMy before
 * closing. RegistActivity reuses the form and changes the title, getMethod and onSuccess.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norrilia.task.R;
import com.norrilia.task.UserCallBack;
import com.norrilia.task.entities.UserData;
import com.norrilia.task.fragment.FragmentMy;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.FileUtil;
import com.norrilia.task.utils.NetUtil;
import com.norrilia.task.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etPassword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv)).setText(getTitleText());
        Button btn = findViewById(R.id.btn);
        btn.setText(getTitleText());
        btn.setOnClickListener(this);
        etName = findViewById(R.id.et_name);
        etPassword = findViewById(R.id.et_password);
    }

    protected String getTitleText() {
        return "登录";
    }

    /** The user controller's method that the form is posted to. */
    protected String getMethod() {
        return "login";
    }

    @Override
    public void onClick(View v) {
        // Unlike the edit screen, the inputs are not trimmed, so spaces are sent as typed.
        String name = etName.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            DialogUtil.showToast(context, "请输入用户名和密码", Toast.LENGTH_SHORT);
            return;
        }
        SVProgressHUD svProgressHUD = new SVProgressHUD(context);
        svProgressHUD.showWithStatus(null);
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        // For this class the address ends in login; for RegistActivity it ends in regist.
        NetUtil.post(ApiConstants.CONTROLLER_USER + getMethod(), params, new UserCallBack(svProgressHUD) {
            @Override
            protected void onSuccess(UserData.User user, String json) {
                // Delegates to the activity's own onSuccess so that subclasses can replace the
                // success step.
                LoginActivity.this.onSuccess(user, json);
            }
        });
    }

    /**
     * Runs only for a 200 reply, with the first user and the raw reply text.
     */
    protected void onSuccess(UserData.User user, String json) {
        FileUtil.saveDataToLocal(json, FileUtil.USER_INFOR_TXT);
        // BaseActivity and TaskDetailActivity later read hasLogin and userid; screens created
        // before this keep their old userID.
        SPUtil.setBoolean(context, "hasLogin", true);
        SPUtil.setString(context, "userid", user.getUserid());
        // Sent only to this app's package, with the Parcelable user under the key user.
        sendBroadcast(new Intent(FragmentMy.action).putExtra("user", user).setPackage(getPackageName()));
        finish();
    }
}
