/*
 * Base screen that holds itself as the context and the saved user id for its subclasses.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norrilia.task.utils.SPUtil;

public class BaseActivity extends FragmentActivity {
    protected Context context;
    /** The logged-in user's id, read when the screen is created. */
    protected String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Empty string when nobody has logged in; a later login does not refresh it on this
        // instance.
        userID = SPUtil.getString(this, "userid", "");
    }

    public boolean hasLogin() {
        return SPUtil.getBoolean(this, "hasLogin", false);
    }
}
