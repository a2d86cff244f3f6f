/*
 * Lets the user type feedback text and post it to the task controller's feedback endpoint. onClick
 * validates the text, disables the submit button and calls submit. The network callback re-enables
 * the button on error or response. On success it clears the input and shows a confirmation dialog
 * whose button finishes the activity.
 */
package com.norrilia.task.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norrilia.task.CallBackHelper;
import com.norrilia.task.R;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    EditText content;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewById(R.id.iv_back).setOnClickListener(this);
        submit = findViewById(R.id.tv_submitFeedBack);
        submit.setOnClickListener(this);
        content = findViewById(R.id.et_feedBackContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submitFeedBack:
                String contentStr = content.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces is rejected like empty
                // input and nothing is sent.
                if (TextUtils.isEmpty(contentStr)) {
                    DialogUtil.showToast(context, "起码说两句吧", Toast.LENGTH_SHORT);
                    break;
                }
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                // Disabled until the response arrives, to stop duplicate submissions; onResponse
                // and onError enable it again.
                submit.setClickable(false);
                submit(contentStr);
                break;
        }
    }

    private void submit(String contentStr) {
        // A new progress HUD is made for each submission and handed to the callback.
        SVProgressHUD svProgressHUD = new SVProgressHUD(context);
        svProgressHUD.showWithStatus(null);
        String url = ApiConstants.CONTROLLER_TASK + "feedback";
        Map<String, String> params = new HashMap<>();
        params.put("content", contentStr);
        NetUtil.post(url, params, new CallBackHelper(svProgressHUD) {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The response body is not parsed, so onResponse always receives null and only
                // signals success.
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Re-enabling before super.onError lets the user retry after a failed post.
                submit.setClickable(true);
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Object response, int id) {
                submit.setClickable(true);
                // Clearing the input before the dialog means the text is gone even if the dialog
                // is dismissed another way.
                content.setText("");
                DialogUtil.showSureDialog(FeedBackActivity.this, "我们已经收到您的反馈，感谢您本次来访，祝您生活愉快#^_^#", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }
}
