/*
 * Hosts three tab fragments (send task, receive task, my) in one FrameLayout, switched by a
 * RadioGroup. initFragments creates them in that order, indexes 0 to 2 match the radio buttons,
 * and only the first is added at start. After that, showFragment adds a fragment the first time
 * its tab is picked and later only shows or hides the added ones, so each fragment keeps its view
 * between switches. The title text follows the selected tab.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrilia.task.R;
import com.norrilia.task.fragment.BaseFragment;
import com.norrilia.task.fragment.FragmentMy;
import com.norrilia.task.fragment.FragmentReceiveTask;
import com.norrilia.task.fragment.FragmentSendTask;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String KEY_EXTRA = "EXTRA";
    private static final String TAG = "MainActivity";
    private RadioGroup mRadioGroup;
    private FrameLayout mFrameLayout;
    private TextView mTvTitle;
    private List<BaseFragment> mFragments;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }


    /**
     * Left empty without calling super, so the activity's own state restoring is skipped.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.putExtra(KEY_EXTRA, "");
        context.startActivity(starter);
    }

    private void initView() {
        mFrameLayout = findViewById(R.id.fl);
        mRadioGroup = findViewById(R.id.rg);
        mTvTitle = findViewById(R.id.tv);
        initData();
    }

    private void initData() {
        initFragments();
        initListener();
    }

    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Does not call super, so the activity and its fragments write no saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * A fragment is first looked up by its TAG. If the lookup fails, it has never been added:
     * every visible added fragment is hidden and this one is added. Otherwise it is shown and
     * every other added fragment is hidden. For example, the first tap on rb_receiveTask hides
     * FragmentSendTask and adds FragmentReceiveTask. A later tap on rb_sendTask shows index 0
     * again and hides index 1.
     */
    private void showFragment(int i) {
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(mFragments.get(i).TAG);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = mFragments.get(i);
            for (BaseFragment mFragment : mFragments) {
                if (mFragment.isAdded()) {
                    // Already hidden fragments are skipped, and so is the fragment being added.
                    if (!mFragment.isHidden() && mFragment != fragment) {
                        transaction.hide(mFragment);
                    }
                }
            }
            //添加
            transaction.add(R.id.fl, fragment, fragment.TAG)
                    .commit();
        } else {
            //显示当前的，隐藏其他的
            for (Fragment mFragment : mFragments) {
                if (mFragment == fragment) {
                    transaction.show(mFragment);
                } else {
                    if (mFragment.isAdded()) {
                        transaction.hide(mFragment);
                    }
                }
            }
            transaction.commit();
        }
    }

    /**
     * The list order fixes the indexes that onCheckedChanged passes to showFragment.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentSendTask());
        mFragments.add(new FragmentReceiveTask());
        mFragments.add(new FragmentMy());
        mFragmentManager = getSupportFragmentManager();
        //默认选中第一个fragment
        mRadioGroup.check(R.id.rb_sendTask);
        mTvTitle.setText("发任务");
        BaseFragment firstF = mFragments.get(0);
        mFragmentManager.beginTransaction()
                .replace(R.id.fl, firstF, firstF.TAG)
                .commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id changes nothing, neither the fragment nor the title.
        switch (checkedId) {
            case R.id.rb_sendTask:
                showFragment(0);
                mTvTitle.setText("发任务");
                break;
            case R.id.rb_receiveTask:
                showFragment(1);
                mTvTitle.setText("抢任务");
                break;
            case R.id.rb_my:
                showFragment(2);
                mTvTitle.setText("个人中心");
                break;
        }
    }


}
