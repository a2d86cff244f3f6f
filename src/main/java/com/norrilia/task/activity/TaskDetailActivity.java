/*
 * Shows one task passed in as a Serializable extra and lets a logged-in user grab it. A tap posts
 * the task id and user id to the task controller's grabTask. A 200 reply shows a toast and closes
 * the screen, and any other code shows the server's msg. Users who are not logged in are sent to
 * the login screen instead.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrilia.task.CallBackHelper;
import com.norrilia.task.R;
import com.norrilia.task.entities.Tasks;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.NetUtil;
import com.norrilia.task.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 任务详情，抢任务
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_TASK = "task";
    private Tasks.Task mTask;

    /**
     * onCreate reads the task from this extra, so the screen must be opened with one.
     */
    public static void start(Context context, Tasks.Task task) {
        Intent starter = new Intent(context, TaskDetailActivity.class);
        starter.putExtra(EXTRA_TASK, task);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        mTask = (Tasks.Task) getIntent().getSerializableExtra(EXTRA_TASK);
        ((TextView) findViewById(R.id.tv)).setText("任务详情");
        // taskclassifyid is used as an index into this array: "2" shows categorys[2]. The id must
        // be a number inside the array's range.
        String[] categorys = getResources().getStringArray(R.array.task);
        ((TextView) findViewById(R.id.tv_description)).setText(mTask.getDescription());
        ((TextView) findViewById(R.id.tv_category)).setText("类别：" + categorys[Integer.parseInt(mTask.getTaskclassifyid())]);
        ((TextView) findViewById(R.id.tv_bounty)).setText("赏金：" + mTask.getMoney() + "元");
        ((TextView) findViewById(R.id.tv_name)).setText("联系人：" + mTask.getUsername());
        ((TextView) findViewById(R.id.tv_tel)).setText("电话：" + mTask.getPhone());
        ((TextView) findViewById(R.id.tv_time)).setText("发布时间：" + mTask.getTime());
        Button btn = findViewById(R.id.btn);
        btn.setText("抢任务");
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a login it opens LoginActivity and stays open, so the user can tap again after
        // logging in.
        if (!hasLogin()) {
            LoginActivity.start(context);
            return;
        }
        // CallBackHelper1.onAfter dismisses it whatever the outcome.
        SVProgressHUD svProgressHUD = new SVProgressHUD(context);
        svProgressHUD.showWithStatus(null);
        Map<String, String> params = new HashMap<>();
        params.put("taskID", mTask.getTaskid());
        // Read now: the user may have logged in from this screen.
        params.put("userID", SPUtil.getString(context, "userid", ""));
        // CallBackHelper fixes the reply type to Object, so onResponse casts the parsed JsonObject
        // back.
        NetUtil.post(ApiConstants.CONTROLLER_TASK + "grabTask", params, new CallBackHelper(svProgressHUD) {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Parsed generically, as only code and msg are read.
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }

            @Override
            public void onResponse(Object response, int id) {
                JsonObject reply = (JsonObject) response;
                // code and msg must be present; a missing key throws here, and NetUtil routes the
                // throw to CallBackHelper1's network-error toast.
                if (reply.get("code").getAsInt() == 200) {
                    DialogUtil.showToast(context, "抢单成功", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    DialogUtil.showToast(context, reply.get("msg").getAsString(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
