/*
 * Shows the user's profile page and routes its buttons to other screens. The login flag in SPUtil
 * decides which of two panels is visible. When logged in, user data comes from a local cache file
 * or, if that is empty, from a POST to the user controller. parseJson turns either JSON into a
 * UserData.User for updateUserInforView. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy feeds later login changes into the same update. Views are bound in
 * onCreateView and unbound in onDestroyView, so view work checks getView first.
 */
package com.norrilia.task.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norrilia.task.CallBackHelper1;
import com.norrilia.task.R;
import com.norrilia.task.activity.LoginActivity;
import com.norrilia.task.activity.MyGrabTaskActivity;
import com.norrilia.task.activity.MySendTaskActivity;
import com.norrilia.task.activity.RegistActivity;
import com.norrilia.task.activity.SettingActivity;
import com.norrilia.task.activity.UserCenterActivity;
import com.norrilia.task.entities.UserData;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.global.ImageLoaderHelper;
import com.norrilia.task.utils.FileUtil;
import com.norrilia.task.utils.NetUtil;
import com.norrilia.task.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class FragmentMy extends BaseFragment {
	@Bind(R.id.iv)
	ImageView iv;
	@Bind(R.id.tv_sign)
	TextView tvSign;
	@Bind(R.id.tv_login)
	TextView tvLogin;
	@Bind(R.id.tv_regist)
	TextView tvRegist;
	@Bind(R.id.ll_not_login)
	LinearLayout llNotLogin;
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_telephone)
	TextView tvTelephone;
	@Bind(R.id.tv_active_credit)
	TextView tvActiveCredit;
	@Bind(R.id.ll_has_login)
	LinearLayout llHasLogin;
	@Bind(R.id.ll_mySendOrder)
	LinearLayout llMySendOrder;
	@Bind(R.id.ll_grabOrder)
	LinearLayout llGrabOrder;
	@Bind(R.id.ll_setting)
	LinearLayout llSetting;
	/**
	 * This is the action LoginStateChangeReceiver listens for. Its sender may attach the user as a
	 * Parcelable extra named user; without it the page shows the default avatar and the welcome
	 * text.
	 */
	public static final String action = "com.norrilia.task.loginStateChange";
	private LoginStateChangeReceiver receiver;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered on the activity, so it lives from onCreate to onDestroy,
		// longer than the view. The register and unregister calls must stay paired.
		receiver = new LoginStateChangeReceiver();
		IntentFilter filter = new IntentFilter(action);
		mContext.registerReceiver(receiver,filter);
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// This runs after onCreateView has bound the fields, which checkLogin and the view update
		// both need.
		initData();
		super.onActivityCreated(savedInstanceState);
	}

	private void initData() {
		// Panels are set first, so the logged-out case, which loads no data, still shows the right
		// one.
		checkLogin();
		boolean hasLogin = SPUtil.getBoolean(mContext, "hasLogin", false);
		if(hasLogin){
			String cache = FileUtil.getDataFromLocal(FileUtil.USER_INFOR_TXT, false);
			if (!TextUtils.isEmpty(cache)) {
				parseJson(cache);
			} else {
				getUserInforById();
			}
		}


	}

	private void getUserInforById() {
		String url = ApiConstants.CONTROLLER_USER + "searchByuserID";
		Map<String, String> params = new HashMap<>();
		// With no stored user id, the request still goes out with a fixed fallback id.
		String userid = SPUtil.getString(mContext, "userid", "969");
		params.put("userID", userid);
		NetUtil.post(url, params, new CallBackHelper1(null) {
			@Override
			public Object parseNetworkResponse(Response response, int id) throws Exception {
				// NetUtil hands the response over on the main thread, so the view updates in
				// parseJson run there too.
				parseJson(response.body().string());
				return null;
			}
		});
	}

	private void parseJson(String json) {
		Gson gson = new Gson();
		UserData userData = gson.fromJson(json, UserData.class);
		// Only the first entry of the data list is shown. An empty list throws
		// IndexOutOfBoundsException.
		UserData.User user = userData.getData().get(0);
		updateUserInforView(user);
	}

	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears the view fields; a late broadcast or network reply then finds no view
		// and updateUserInforView leaves it.
		ButterKnife.unbind(this);
	}

	@OnClick({R.id.tv_regist, R.id.iv, R.id.tv_login, R.id.ll_mySendOrder, R.id.ll_grabOrder, R.id.ll_setting})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_regist:
				RegistActivity.start(mContext);
				break;
			case R.id.iv:
				// This reads mContext.hasLogin, not the SPUtil flag that checkLogin uses, to
				// choose between login and user center.
				boolean hasLogin = mContext.hasLogin();
				if (!hasLogin) {
					LoginActivity.start(mContext);
				} else {
					UserCenterActivity.start(mContext);
				}
				break;
			case R.id.tv_login:
				LoginActivity.start(mContext);
				break;
			case R.id.ll_mySendOrder:
				MySendTaskActivity.start(mContext);
				break;
			case R.id.ll_grabOrder:
				MyGrabTaskActivity.start(mContext);
				break;
			case R.id.ll_setting:
				SettingActivity.start(mContext);
				break;
		}
	}

	class LoginStateChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
				// A missing user extra yields null, which updateUserInforView turns into the
				// welcome text and the default avatar.
				UserData.User user = intent.getParcelableExtra("user");
				updateUserInforView(user);
		}
	}
	private void updateUserInforView(UserData.User user) {
		if (getView() == null) {
			return;
		}
		// Panels are refreshed on every update, so a broadcast switches them even when user is
		// null.
		checkLogin();
		if(user!=null){
			String name = user.getUsername();
			tvName.setText(name);
			String signature = user.getSignature();
			tvSign.setText(signature);
			String telephone = user.getTelephone();
			tvTelephone.setText(telephone);
			String defaultimage = user.getDefaultimage();
			// For example, a defaultimage of a.png becomes URL_HEADER followed by a.png and is
			// loaded as a circle. A value of a.jpg, or a null one that concatenates as null, falls
			// back to the default icon.
			defaultimage = ApiConstants.URL_HEADER + defaultimage;
			if (defaultimage.endsWith(".png")) {
				ImageLoader.getInstance().displayImage(defaultimage, iv, ImageLoaderHelper.initCircleDisplayImageOptions());
			} else {
				iv.setImageResource(R.mipmap.icon_headpic_default);
			}
		}else{
			tvSign.setText("亲，欢迎回来");
			iv.setImageResource(R.mipmap.icon_headpic_default);
		}

	}

	private void checkLogin() {
		boolean hasLogin = SPUtil.getBoolean(mContext, "hasLogin", false);
		if (hasLogin) {
			llHasLogin.setVisibility(View.VISIBLE);
			llNotLogin.setVisibility(View.GONE);
		} else {
			llHasLogin.setVisibility(View.GONE);
			llNotLogin.setVisibility(View.VISIBLE);
		}
	}
}
