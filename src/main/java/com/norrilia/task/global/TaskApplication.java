/*
 * Runs before any screen and sets up the UIUtil context and the image loader once per process.
 */
package com.norrilia.task.global;

import android.app.Application;

import com.norrilia.task.utils.UIUtil;

public class TaskApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UIUtil.setContext(this);
        ImageLoaderHelper.initImageLoader(this);
    }
}
