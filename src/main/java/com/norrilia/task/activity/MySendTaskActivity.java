/*
 * Lists the logged-in user's tasks. On creation it posts userID to a task-controller method chosen
 * by getMethod and loads the returned tasks into the list. MyGrabTaskActivity changes only the
 * title and the method.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norrilia.task.R;
import com.norrilia.task.TaskCallBack;
import com.norrilia.task.adapter.LV_Adapter_My_Task;
import com.norrilia.task.entities.Tasks;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发布的任务; the grabbed tasks screen is this one with another address.
 */
public class MySendTaskActivity extends BaseActivity {
    private LV_Adapter_My_Task mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MySendTaskActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        ((TextView) findViewById(R.id.tv)).setText(getTitleText());
        // Starts with an empty list so the view shows at once; the reply fills it later.
        mAdapter = new LV_Adapter_My_Task(new ArrayList<Tasks.Task>(), context);
        ((ListView) findViewById(R.id.lv)).setAdapter(mAdapter);

        // Shown until CallBackHelper1.onAfter dismisses it after a reply or a failure.
        SVProgressHUD svProgressHUD = new SVProgressHUD(context);
        svProgressHUD.showWithStatus(null);
        Map<String, String> params = new HashMap<>();
        // userID is the value read in BaseActivity.onCreate, empty when nobody is logged in.
        params.put("userID", userID);
        NetUtil.post(ApiConstants.CONTROLLER_TASK + getMethod(), params, new TaskCallBack(svProgressHUD) {
            @Override
            protected void onSuccess(List<Tasks.Task> tasks) {
                // clear=true replaces anything already shown with the reply's tasks.
                mAdapter.reloadData(tasks, true);
            }
        });
    }

    protected String getTitleText() {
        return "我发布的任务";
    }

    /** The task controller's method that lists this user's tasks. */
    protected String getMethod() {
        return "mySendTask";
    }
}
