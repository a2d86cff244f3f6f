/*
 * Shows the task list for one classify ID, with a category filter and a sort filter shown in a
 * shared drop-down PopupWindow. The isPopupCategory and isPopupSort flags track which list the
 * popup currently shows, and onClick toggles or swaps the popup from them. A choice made in the
 * popup arrives as a broadcast with the chosen row position. ChoiceChangeReceiver then updates the
 * choice marks, the header labels and the filter values, and reloads the list through getAllTasks.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.norrilia.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norrilia.task.R;
import com.norrilia.task.TaskCallBack;
import com.norrilia.task.adapter.BaseAdapterHelper;
import com.norrilia.task.adapter.LV_Adapter_Task;
import com.norrilia.task.adapter.PopuAdapter_Sort;
import com.norrilia.task.entities.CategoryData;
import com.norrilia.task.entities.Tasks;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 做任务的页面
 */
public class DPActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.iv_category)
    ImageView ivCategory;
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.tv_sort)
    TextView tvSort;
    @Bind(R.id.iv_sort)
    ImageView ivSort;
    @Bind(R.id.ll_sort)
    LinearLayout llSort;
    @Bind(R.id.ll_dropdown_location)
    LinearLayout llDropdownLocation;
    @Bind(R.id.lv)
    ListView lvTask;
    /**
     * One popup is reused for both lists; its adapter is reloaded with whichever list is opened.
     */
    private PopupWindow popup;
    /**
     * After each onClick branch, at most one of these flags is true; both are cleared when the
     * popup is dismissed.
     */
    private boolean isPopupCategory;
    private boolean isPopupSort;
    private List<CategoryData> categorys;
    private List<CategoryData> sorts;
    private BroadcastReceiver receiver;
    /**
     * Broadcast action that ChoiceChangeReceiver listens for; the sender puts the chosen row index
     * in the extra "position".
     */
    public static final String ACTION = "com.kuaky.choice_popupwindowitem_dpactivity";
    private int position;
    /**
     * Backing list of the popup adapter, which receives the category or sort entries shown in the
     * popup.
     */
    private List<CategoryData> curs = new ArrayList<>();
    private BaseAdapterHelper mAdapter;
    private SVProgressHUD mSVProgressHUD;
    protected boolean isLoadMore;
    /**
     * Reset to 1 whenever a filter changes.
     */
    private int curPage = 1;
    private final int COUNT = 10;
    /**
     * Starts as the index passed to start; initCategory replaces it with the category type of the
     * matching entry.
     */
    private int mTaskClassifyID = 0;
    private int lastSortType = 0;
    private List<Tasks.Task> mTasks = new ArrayList<>();
    ListView lvPopu;
    private PopuAdapter_Sort popuAdapter_Sort;
    protected long mPreUpdateTime = 0;

    /**
     * Wraps the position in a nested Bundle under "bundle"/"integer"; initData reads it back from
     * there.
     */
    public static void start(Context context, int position) {
        Intent starter = new Intent(context, DPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("integer", position);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp);
        ButterKnife.bind(this);
        IntentFilter intentFilter = new IntentFilter(ACTION);
        receiver = new ChoiceChangeReceiver();
        registerReceiver(receiver, intentFilter);
        position = getIntent().getIntExtra("integer", 0);
        initView();
    }

    /**
     * The order matters. The adapter must exist before initData triggers getAllTasks, and the
     * popup must exist before initListener attaches its dismiss listener.
     */
    protected void initView() {
        mAdapter = new LV_Adapter_Task(mTasks, context);
        lvTask.setAdapter(mAdapter);
        initPopuWindow();
        initData();
        initListener();
    }

    protected void initListener() {
        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the row tapped in the list and shadows the field of the same
                // name.
                TaskDetailActivity.start(context, mTasks.get(position));
            }
        });
        // Runs on every dismiss, including taps outside. When a popup is closed by tapping
        // outside, the flags are still set, so the matching arrow is turned back to the
        // down-pointing red icon. When showPopu(null) dismisses it, the flags were already cleared
        // and the arrows are left to onClick.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isPopupCategory) {
                    ivCategory.setImageResource(R.mipmap.icon_arrow_red);
                } else if (isPopupSort) {
                    ivSort.setImageResource(R.mipmap.icon_arrow_red);
                }
                isPopupCategory = isPopupSort = false;
            }
        });
    }

    protected void initData() {
        tv.setText("做任务");
        // This replaces the value of position read in onCreate, so the category index comes from
        // the bundle that start builds.
        mTaskClassifyID = getIntent().getBundleExtra("bundle").getInt("integer");
        position = mTaskClassifyID;
        initCategory();
        initSort();
        getAllTasks(curPage, COUNT, mTaskClassifyID, lastSortType);
    }

    private void initPopuWindow() {
        View contentView = View.inflate(context, R.layout.popu_task_choice, null);
        // MATCH_PARENT height makes the popup's root fill the area below the anchor, so a tap on
        // that root (see ll_popu_root in onClick) closes it.
        popup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setTouchable(true);
        popup.setFocusable(false);//点外面消失，而又不拦截Touch事件,这是关键
        popup.setOutsideTouchable(true);// click outer dismiss
        LinearLayout rootPopu = contentView.findViewById(R.id.ll_popu_root);
        rootPopu.setOnClickListener(this);
        lvPopu = contentView.findViewById(R.id.lv_popu);
        popuAdapter_Sort = new PopuAdapter_Sort(curs, context);
        lvPopu.setAdapter(popuAdapter_Sort);

    }

    /**
     * The classify ID and sort type reach the request; pageNum and count are accepted but not sent.
     */
    private void getAllTasks(int pageNum, int count, int taskClassifyID, int sortType) {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(context);
        }
        mSVProgressHUD.showWithStatus(null);
        // Sends the classify ID and sort type as strings. For example, classify 2 with sort 1
        // posts TaskClassifyID="2" and sortType="1".
        String url = ApiConstants.CONTROLLER_TASK + "RobTaskByTaskClassifyID";
        Map<String, String> params = new HashMap<>();
        params.put("TaskClassifyID", "" + taskClassifyID);
        params.put("sortType", "" + sortType);
        NetUtil.post(url, params, new TaskCallBack(mSVProgressHUD) {
            @Override
            protected void onSuccess(List<Tasks.Task> tasks) {
                // The result replaces the adapter's current rows.
                mAdapter.reloadData(tasks, true);
            }
        });
    }

    /**
     * Each sort entry gets its array index as its second constructor argument, and none starts
     * chosen.
     */
    private void initSort() {
        sorts = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.task_sort);
        for (int i = 0; i < stringArray.length; i++) {
            sorts.add(new CategoryData(stringArray[i], i, false));
        }
    }

    /**
     * The entry whose index equals position is marked chosen, names the category header and
     * supplies mTaskClassifyID. For example, with position 1, the second entry of R.array.task is
     * chosen. An out-of-range position leaves every entry unchosen and mTaskClassifyID unchanged.
     */
    private void initCategory() {
        categorys = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.task);
        for (int i = 0; i < stringArray.length; i++) {
            categorys.add(new CategoryData(stringArray[i], i, false));
        }
        for (int i = 0; i < categorys.size(); i++) {
            if (position == i) {
                CategoryData categoryData = categorys.get(i);
                mTaskClassifyID = categoryData.getCategoryType();
                tvCategory.setText(categoryData.getName());
            }
            categorys.get(i).setChoice(position == i);
        }
    }

    private void showPopu(List<CategoryData> list) {
        // A null list, or a tap while the popup is showing, both close it. Clearing the flags
        // first keeps the dismiss listener from changing the arrows.
        if (list == null || (popup != null && popup.isShowing())) {
            isPopupCategory = false;
            isPopupSort = false;
            popup.dismiss();
        } else {
            popuAdapter_Sort.reloadData(list,true);
            // Drops the popup 3 px below the anchor strip that sits under the two header rows.
            popup.showAsDropDown(findViewById(R.id.ll_dropdown_location), 0, 3);
        }

    }

    @OnClick({R.id.ll_category, R.id.ll_sort})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category:
                tvCategory.setTextColor(Color.RED);
                tvSort.setTextColor(Color.BLACK);
                ivSort.setImageResource(R.mipmap.icon_arrow_black);
                // Three cases. If nothing is open, open the categories. If the categories are
                // open, close them. If the sorts are open, close that popup and reopen it with the
                // categories. The sort case below mirrors this.
                if (!isPopupCategory && !isPopupSort) {
                    ivCategory.setImageResource(R.mipmap.icon_arrow_red_up);
                    showPopu(categorys);
                    isPopupCategory = true;
                } else if (isPopupCategory) {
                    ivCategory.setImageResource(R.mipmap.icon_arrow_red);
                    showPopu(null);
                } else if (isPopupSort) {
                    ivCategory.setImageResource(R.mipmap.icon_arrow_red_up);
                    showPopu(null);
                    showPopu(categorys);
                    isPopupCategory = true;
                }
                // Whatever branch ran, the sort list is no longer the one showing.
                isPopupSort = false;
                break;
            case R.id.ll_sort:
                tvSort.setTextColor(Color.RED);
                tvCategory.setTextColor(Color.BLACK);
                ivCategory.setImageResource(R.mipmap.icon_arrow_black);
                if (!isPopupSort && !isPopupCategory) {
                    ivSort.setImageResource(R.mipmap.icon_arrow_red_up);
                    isPopupSort = true;
                    showPopu(sorts);
                } else if (isPopupSort) {
                    ivSort.setImageResource(R.mipmap.icon_arrow_red);
                    showPopu(null);
                } else if (isPopupCategory) {
                    ivSort.setImageResource(R.mipmap.icon_arrow_red_up);
                    showPopu(null);
                    showPopu(sorts);
                    isPopupSort = true;
                }
                isPopupCategory = false;
                break;
            // Reached from the popup's root layout, which initPopuWindow registers with this
            // listener.
            case R.id.ll_popu_root:
                popup.dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /***
     * 接收选中筛选的变化
     */
    class ChoiceChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The index of the chosen row in whichever list is open; it defaults to 0 if the extra
            // is missing.
            int position = intent.getIntExtra("position", 0);
            if (isPopupCategory) {
                // Makes the choice exclusive: only index position stays chosen. The same marks are
                // copied into curs so the popup reflects them.
                for (int i = 0; i < categorys.size(); i++) {
                    categorys.get(i).setChoice(position == i);
                    curs.get(i).setChoice(categorys.get(i).isChoice());
                }
                mTaskClassifyID = categorys.get(position).getCategoryType();
                ivCategory.setImageResource(R.mipmap.icon_arrow_red);
                tvCategory.setText(categorys.get(position).getName());
            } else if (isPopupSort) {
                for (int i = 0; i < sorts.size(); i++) {
                    sorts.get(i).setChoice(position == i);
                    curs.get(i).setChoice(sorts.get(i).isChoice());
                }

                lastSortType = sorts.get(position).getSortType();
                ivSort.setImageResource(R.mipmap.icon_arrow_red);
                tvSort.setText(sorts.get(position).getName());
            }
            // A new filter starts again from the first page, using both the current classify ID
            // and sort type.
            curPage = 1;
            getAllTasks(curPage, COUNT, mTaskClassifyID, lastSortType);
            popuAdapter_Sort.notifyDataSetChanged();
            // Closes the popup with the flags cleared, so the arrow set above is kept.
            showPopu(null);
        }
    }
}
