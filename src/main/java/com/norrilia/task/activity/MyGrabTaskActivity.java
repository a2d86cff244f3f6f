/*
 * The task list screen fed by the task controller's myGrabTask method instead of mySendTask, under
 * its own title.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 我抢到的任务
 */
public class MyGrabTaskActivity extends MySendTaskActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyGrabTaskActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "我抢到的任务";
    }

    @Override
    protected String getMethod() {
        return "myGrabTask";
    }
}
