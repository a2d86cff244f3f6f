/*
 * Edits one user field. It shows the current value from an intent extra and posts the trimmed new
 * value with userID to the user controller's updateUser. On success it saves the reply JSON,
 * broadcasts the returned user to UserCenterActivity and closes. Subclasses change only the title,
 * the extra key and the posted field name.
 */
package com.norrilia.task.activity;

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
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.FileUtil;
import com.norrilia.task.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称; the signature and phone screens are this one with another field.
 */
public class ChangeNikeNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        ((TextView) findViewById(R.id.tv)).setText(getTitleText());
        Button btn = findViewById(R.id.btn);
        btn.setText("保存");
        btn.setOnClickListener(this);
        etContent = findViewById(R.id.et_content);
        // A missing extra gives null, which leaves the field empty.
        etContent.setText(getIntent().getStringExtra(getExtraKey()));
    }

    protected String getTitleText() {
        return "修改昵称";
    }

    /** The extra that holds the current value. */
    protected String getExtraKey() {
        return "extra";
    }

    /** The user's field that updateUser changes. */
    protected String getField() {
        return "username";
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a value of only spaces counts as empty and is refused.
        String value = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            DialogUtil.showToast(context, "内容不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // CallBackHelper1.onAfter dismisses the HUD on success and failure alike.
        SVProgressHUD svProgressHUD = new SVProgressHUD(context);
        svProgressHUD.showWithStatus(null);
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        // For example, ChangeSignActivity sends signature=value and ChangeTelActivity sends
        // telephone=value.
        params.put(getField(), value);
        NetUtil.post(ApiConstants.CONTROLLER_USER + "updateUser", params, new UserCallBack(svProgressHUD) {
            @Override
            protected void onSuccess(UserData.User user, String json) {
                // Overwrites the locally saved user info with the full reply.
                FileUtil.saveDataToLocal(json, FileUtil.USER_INFOR_TXT);
                // setPackage keeps the broadcast inside this app.
                sendBroadcast(new Intent(UserCenterActivity.ACTION).putExtra(UserCenterActivity.EXTRA, user).setPackage(getPackageName()));
                finish();
            }
        });
    }
}
