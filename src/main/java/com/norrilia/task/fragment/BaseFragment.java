/*
 * Base for fragments: it records the concrete class name as TAG and keeps the host activity as a
 * BaseActivity in mContext.
 */
package com.norrilia.task.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norrilia.task.activity.BaseActivity;

public class BaseFragment extends Fragment {
    public String TAG = "";
    protected BaseActivity mContext;

    public BaseFragment(){
        TAG = this.getClass().getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseActivity, or this cast throws ClassCastException at attach.
        mContext = (BaseActivity) activity;
        super.onAttach(activity);
    }

}
