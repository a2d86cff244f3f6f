/*
 * Lets the user post a new task: a spinner picks the category, text fields take the description,
 * name, phone and bounty, and a button submits the form. onCreateView binds the views, and
 * onActivityCreated copies each spinner choice into a label. onClick sends a label tap to the
 * spinner. A button tap goes through the field checks and a login check before reaching addTask.
 * addTask posts the form to the server and reports the result with a toast.
 */
package com.norrilia.task.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norrilia.task.R;
import com.norrilia.task.activity.LoginActivity;
import com.norrilia.task.entities.Tasks;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.NetUtil;
import com.norrilia.task.utils.SPUtil;
import com.norrilia.task.utils.TimeUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentSendTask extends BaseFragment {


    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.tv_sp)
    TextView tvSP;
    @Bind(R.id.et_description)
    EditText etDescription;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.et_bounty)
    EditText etBounty;
    @Bind(R.id.btn)
    Button btn;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_task, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // The label text comes from the same task array that names the categories on the receive
        // screen and is indexed by spinner position, so the spinner's entries must line up with
        // this array.
        final String[] stringArray = getResources().getStringArray(R.array.task);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tvSP.setText(stringArray[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.btn, R.id.tv_sp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sp:
                // Tapping the label opens the spinner's dropdown, so the label stands in for the
                // spinner on screen.
                spinner.performClick();
                break;
            case R.id.btn:
                String name = etName.getText().toString().trim();
                // Fields are checked in order name, phone, bounty, each trimmed, and only the first
                // empty one is reported.
                if (TextUtils.isEmpty(name)) {
                    DialogUtil.showToastText(mContext, "请输入你的姓名！");
                } else {
                    String tel = etTel.getText().toString().trim();
                    if (TextUtils.isEmpty(tel)) {
                        DialogUtil.showToastText(mContext, "请输入你的联系方式！");
                    } else {
                        String bounty = etBounty.getText().toString().trim();
                        if (TextUtils.isEmpty(bounty)) {
                            DialogUtil.showToastText(mContext, "请输入赏金！");
                        } else {
                            // Login is checked only after all three fields pass. A user who is not
                            // logged in is sent to the login screen and nothing is posted.
                            if (!mContext.hasLogin()) {
                                LoginActivity.start(mContext);
                            } else {
                                addTask(name, tel, bounty);
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }


    private void addTask(String name, String tel, String bounty) {

        String url = ApiConstants.CONTROLLER_TASK + "addTask";

        Map<String, String> params = new HashMap<>();
        // The description is sent untrimmed and may be empty, unlike the three checked fields.
        params.put("description", etDescription.getText().toString());
        params.put("money", bounty);
        params.put("phone", tel);
        // Sends "6" as the user id when no userid is stored in preferences.
        params.put("userID", SPUtil.getString(mContext, "userid", "6"));
        params.put("state", "0");
        // The time is the device clock formatted as year-month-day hours:minutes:seconds.
        params.put("time", TimeUtil.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        params.put("userName", name);
        // The category is sent as the spinner index in decimal, the same value FragmentReceiveTask
        // parses back to index the task name array.
        params.put("TaskClassifyID", "" + spinner.getSelectedItemPosition());

        // A toast tells the user whether the task was posted, or that the network failed.
        NetUtil.post(url, params, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Parsing happens in parseNetworkResponse. onResponse receives the result as an
                // Object and casts it back to Tasks to read only its code.
                return new Gson().fromJson(response.body().string(), Tasks.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtil.showNetErroToast(mContext);
            }

            @Override
            public void onResponse(Object response, int id) {
                // Any code other than 200 is reported as a failure.
                DialogUtil.showToastText(mContext, ((Tasks) response).getCode() == 200 ? "发布成功" : "发布失败");
            }
        });

    }
}
