/*
 * Shows a fixed grid of task categories and, below it, a list of tasks fetched from the server,
 * with one row per category. onCreateView binds the views and shows a loading indicator.
 * onActivityCreated then builds both adapters, attaches the grid listener and posts the request.
 * The response callback groups the tasks with sort and reloads the outer adapter. Each outer row
 * holds its own inner list, whose items open the task detail or dial the task's phone number.
 * Category names come from the task string array, which both the grid cells and the row headers
 * index.
 */
package com.norrilia.task.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norrilia.task.R;
import com.norrilia.task.TaskCallBack;
import com.norrilia.task.activity.DPActivity;
import com.norrilia.task.activity.TaskDetailActivity;
import com.norrilia.task.adapter.BaseAdapterHelper;
import com.norrilia.task.entities.Tasks;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.NetUtil;
import com.norrilia.task.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentReceiveTask extends BaseFragment {


    @Bind(R.id.gv)
    NoScrollGridView gvTop;
    @Bind(R.id.lv)
    ListView lvOuter;

    private SVProgressHUD mSVProgressHUD;
    /**
     * Handed to the outer adapter as its first data, so the list is empty until the server
     * response arrives.
     */
    private List<List<Tasks.Task>> taskList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_task, null);
        ButterKnife.bind(this, view);

        // The indicator is shown before any data is requested, and the same instance is passed to
        // the TaskCallBack in initData.
        mSVProgressHUD = new SVProgressHUD(mContext);
        mSVProgressHUD.showWithProgress("loading", SVProgressHUD.SVProgressHUDMaskType.Black);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so gvTop and lvOuter are already bound when the adapters and
        // the listener are attached.
        initData();
        initListener();
    }


    private void initListener() {
        gvTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is passed unchanged, so it equals the index in the task string
                // array of the name shown in that cell.
                DPActivity.start(mContext, position);
            }
        });

    }

    private void initData() {

        final String taskArrays[] = getResources().getStringArray(R.array.task);
        final TypedArray typedArray = getResources().obtainTypedArray(R.array.task_img);
        final int length = typedArray.length();
        final int ints[] = new int[length];
        for (int i = 0; i < length; i++) {
            // A task_img entry that is not a resource falls back to icon_call. ints has as many
            // entries as task_img, while the grid count comes from the task array, so task_img
            // needs at least as many entries as task.
            ints[i] = typedArray.getResourceId(i, R.mipmap.icon_call);
        }
        // The TypedArray is recycled once the ids are copied into ints, which is why getView reads
        // ints and not the TypedArray.
        typedArray.recycle();

        gvTop.setAdapter(new BaseAdapterHelper(null, mContext) {
            @Override
            public int getCount() {
                // The count and the views come only from the two arrays, which is why the helper
                // is given null data.
                return taskArrays.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = inflater.inflate(R.layout.gv_item_grabtask, null);
                TextView tv = view.findViewById(R.id.tv);
                ImageView iv = view.findViewById(R.id.iv);

                tv.setText(taskArrays[position]);
                iv.setImageResource(ints[position]);

                return view;
            }
        });


        // Each row is a header plus a nested ListView that shows one category group.
        final BaseAdapterHelper<List<Tasks.Task>> adapterOuter = new BaseAdapterHelper<List<Tasks.Task>>(taskList, mContext) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.lv_item_grabtask_outer, null);
                }

                // Reuses the holder kept in the view tag when convertView is recycled, so
                // findViewById runs only once for each row view.
                ViewHolder holder = getHolder(convertView);

                List<Tasks.Task> items = getItem(position);

                // sort never makes an empty group, so get(0) always exists. Its classify id is
                // parsed as an int and used to index the task names. For example, id "2" shows the
                // third name.
                holder.tv.setText("•    "+taskArrays[Integer.parseInt(items.get(0).getTaskclassifyid())]+"    •");

                // A new inner adapter is built on every bind, so a recycled row always shows the
                // tasks of its current position.
                final BaseAdapterHelper<Tasks.Task> adapterInner = new BaseAdapterHelper<Tasks.Task>(items, context) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = inflater.inflate(R.layout.lv_item_grabtask_inner, null);
                        final Tasks.Task item = getItem(position);
                        TextView tv = view.findViewById(R.id.tv);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TaskDetailActivity.start(context, item);
                            }
                        });
                        tv.setText(item.getDescription());
                        ImageView iv = view.findViewById(R.id.iv);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the task's number filled in
                                // but does not place the call.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone())));
                            }
                        });
                        return view;
                    }

                };
                holder.lv.setAdapter(adapterInner);

                return convertView;
            }

            private ViewHolder getHolder(View convertView) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                return holder;
            }


        };
        lvOuter.setAdapter(adapterOuter);

        String url = ApiConstants.CONTROLLER_TASK + "requestTask";
        Log.e(TAG, "initData: " + url);

        NetUtil.post(url, null, new TaskCallBack(mSVProgressHUD) {
            @Override
            protected void onSuccess(List<Tasks.Task> tasks) {
                // Tasks arrive ungrouped, so they are grouped by category before the outer adapter
                // takes them.
                adapterOuter.reloadData(sort(tasks), true);
            }
        });
    }

    /**
     * Groups tasks by classify id, keeping groups in order of first appearance and tasks in input
     * order. For tasks t1, t2, t3 with ids [1,3,1] it gives [[t1,t3],[t2]]: id 1 first, then id 3.
     * Every group it creates starts with one task, so none is empty. Cost is quadratic in the number
     * of groups.
     */
    private List<List<Tasks.Task>> sort(List<Tasks.Task> list) {

        List<List<Tasks.Task>> temList = new ArrayList<>();

        // EACH task
        for (Tasks.Task task : list) {

            // EACH OUTTER LIST
            boolean isExist = false;
            for (int i = 0; i < temList.size(); i++) {

                List<Tasks.Task> tasks = temList.get(i);

                // compare inner
                if (tasks.get(0).getTaskclassifyid().equals(task.getTaskclassifyid())) {
                    tasks.add(task);
                    isExist = true;
                    break;
                }
            }

            if(!isExist){
                List<Tasks.Task> tasks = new ArrayList<>();
                tasks.add(task);
                temList.add(tasks);
            }
        }
        return temList;
    }

    private Map<String, List<Tasks.Task>> sortData(List<Tasks.Task> data) {
        Map<String, List<Tasks.Task>> stringListMap = new HashMap<>();
        for (Tasks.Task t : data) {
            String taskclassifyid = t.getTaskclassifyid();
            boolean hasExist = false;
            for (Map.Entry<String, List<Tasks.Task>> map : stringListMap.entrySet()) {
                if (map.getKey().equals(taskclassifyid)) {
                    map.getValue().add(t);
                    hasExist = true;
                    break;
                }
            }
            if (!hasExist) {
                ArrayList<Tasks.Task> tasks = new ArrayList<>();
                tasks.add(t);
                stringListMap.put(taskclassifyid, tasks);
            }
        }
        return stringListMap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets gvTop and lvOuter to null, so they must not be used after this point
        // until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    /**
     * Holds the header text view and the nested list of one outer row. getHolder stores it as that
     * row view's tag.
     */
    class ViewHolder {
        TextView tv;
        ListView lv;

        public ViewHolder(View view) {
            tv = view.findViewById(R.id.tv);
            lv = view.findViewById(R.id.lv);
        }
    }

}
