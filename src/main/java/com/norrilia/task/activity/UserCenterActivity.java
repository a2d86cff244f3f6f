/*
 * Shows and edits the signed-in user's profile, filling the labels from a cached user JSON file
 * or, when that file is blank, from a server lookup. Name, signature and phone rows open separate
 * edit screens. The head-picture row opens a bottom popup. Camera or album leads through
 * onActivityResult to a 300x300 crop, and the cropped bitmap is uploaded and shown only after the
 * server answers. The loaded user is held in mUser, and every click is ignored until it is set.
 * Edit screens push a changed user back through a receiver registered in onCreate and unregistered
 * in onDestroy, and each refresh rebroadcasts the user to FragmentMy's action.
 */
package com.norrilia.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.norrilia.task.CallBackHelper;
import com.norrilia.task.CallBackHelper1;
import com.norrilia.task.R;
import com.norrilia.task.entities.UserData;
import com.norrilia.task.fragment.FragmentMy;
import com.norrilia.task.global.ApiConstants;
import com.norrilia.task.utils.BitmapUtil;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.FileUtil;
import com.norrilia.task.utils.NetUtil;
import com.norrilia.task.utils.SPUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private SVProgressHUD mSVProgressHUD;
    private RelativeLayout rlHeadPic, rlNikeName, rlSign, rlGender, rlTel;
    private ImageView ivHeadPic;
    private TextView tvNikeName, tvSign, tvGender, tvTel;
    private Button btnLogout;

    private View locationView;
    private PopupWindow popu;
    private RelativeLayout parent;
    Button btnCamera;
    Button btnAlbum;
    Button btnCancel;
    private View popuView;


    private UserData.User mUser;
    private BroadcastReceiver receiver;
    /**
     * Other screens send an updated user with this action, placing it under the EXTRA key;
     * UpdateUserInforReceiver swaps it into mUser.
     */
    public static final String ACTION = "com.norrilia.boutique.update_user_infor";
    public static final String EXTRA = "userBean";

    /**
     * The three request codes let onActivityResult tell camera, album and crop results apart.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_ALBUM = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * The same name is used for the camera's output file and for the saved cropped bitmap, so each
     * new picture overwrites the last one.
     */
    private static final String PICTURE_FILE_NAME = "temp_header.png";

    private File tempFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initView();
        initData();

        // Registered here and unregistered in onDestroy, so it only receives broadcasts while this
        // activity exists.
        receiver=new UpdateUserInforReceiver();
        IntentFilter filter=new IntentFilter(ACTION);
        registerReceiver(receiver,filter);
    }


    protected void initView() {
        TextView tvTitle = findViewById(R.id.in).findViewById(R.id.tv);
        tvTitle.setText("个人中心");
        tvTitle.setBackgroundColor(Color.RED);

        this.locationView = findViewById(R.id.ll_location_view);

        rlHeadPic = findViewById(R.id.rl_head);
        rlNikeName = findViewById(R.id.rl_nikeName);
        rlSign = findViewById(R.id.rl_sign);
        rlGender = findViewById(R.id.rl_gener);
        rlTel = findViewById(R.id.rl_tel);

        ivHeadPic = findViewById(R.id.iv_head);
        tvNikeName = findViewById(R.id.tv_nikeName);
        tvSign = findViewById(R.id.tv_sign);
        tvGender = findViewById(R.id.tv_gender);
        tvTel = findViewById(R.id.tv_tel);
        btnLogout = findViewById(R.id.btn_logout);

        // The popup's view is inflated once and reused each time the head row is tapped.
        popuView = View.inflate(context, R.layout.popu_for_choice_header_mymessage, null);

        parent = popuView.findViewById(R.id.parent);
        btnCamera = popuView.findViewById(R.id.item_popupwindows_camera);
        btnAlbum = popuView.findViewById(R.id.item_popupwindows_Photo);
        btnCancel = popuView.findViewById(R.id.item_popupwindows_cancel);

        popu = new PopupWindow(popuView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is not focusable, the back key still reaches the activity, which is
        // why onBackPressed dismisses it by hand.
        popu.setFocusable(false);
        popu.setOutsideTouchable(true);

        initData();
        initListener();
    }


    protected void initData() {
        String json= FileUtil.getDataFromLocal(FileUtil.USER_INFOR_TXT,false);
       // A non-blank cache is parsed; a blank one, such as three spaces, trims to length 0 and
       // triggers a network fetch. A cached reply whose code is not 200 leaves mUser null and does
       // not fetch.
       if(!TextUtils.isEmpty(json)&&json.trim().length()!=0){
          UserData userData= new Gson().fromJson(json,UserData.class);
           if(userData.getCode()==200){
               // The user is the first entry of the data list.
               mUser=userData.getData().get(0);
               validateView();
           }
       }else{
           getUserInfor();
       }

    }

    private void getUserInfor() {
        // Kept in a field, unlike the upload HUD, so onBackPressed can dismiss it.
        mSVProgressHUD = new SVProgressHUD(context);
        mSVProgressHUD.showWithStatus(null);
        String url = ApiConstants.CONTROLLER_USER + "searchByuserID";
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        NetUtil.post(url, params, new CallBackHelper1<UserData>(mSVProgressHUD) {
            @Override
            public UserData parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read as a string once, and that same text is both parsed and cached.
                String json=response.body().string();
                UserData userData = new Gson().fromJson(json,UserData.class);
                if(userData.getCode()==200){
                    // Caching the raw JSON lets the next initData skip the network.
                    FileUtil.saveDataToLocal(json,FileUtil.USER_INFOR_TXT);
                    mUser=userData.getData().get(0);
                    validateView();
                }

                // All work happens while parsing, so nothing is handed on to the callback.
                return null;
            }

        });

    }

    //刷新
    private void validateView() {
        String picPath=ApiConstants.URL_HEADER+mUser.getDefaultimage();
        tvNikeName.setText(mUser.getUsername());
        tvSign.setText(mUser.getSignature());
        String tel = mUser.getTelephone();
        // A null telephone leaves the label's previous text in place.
        if (tel != null) {
            tvTel.setText(tel);
        }
        Intent intent = new Intent(FragmentMy.action);
        intent.putExtra("user", mUser);
        // Limiting the broadcast to this package keeps the user data inside the app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    protected void initListener() {
        rlNikeName.setOnClickListener(this);
        rlSign.setOnClickListener(this);

        rlGender.setOnClickListener(this);
        rlTel.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        rlHeadPic.setOnClickListener(this);
        popuView.setOnClickListener(this);
        parent.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Until a user is loaded, every tap is dropped, including the popup's cancel and camera
        // buttons.
        if(mUser!=null){
            switch (v.getId()) {

                case R.id.rl_head:
                    popu.showAtLocation(locationView, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.rl_nikeName:
                    String name = mUser.getUsername();
                    startActivity(new Intent(context, ChangeNikeNameActivity.class).putExtra("extra", name));
                    break;

                case R.id.rl_sign:
                    String sign = mUser.getSignature();
                    startActivity(new Intent(context, ChangeSignActivity.class).putExtra("extra", sign));
                    break;


                case R.id.rl_tel:
                    String tel=tvTel.getText().toString();
                    // A label of exactly 11 characters counts as an existing number and is passed
                    // on to be changed. Anything else, such as an empty label, opens the
                    // new-number screen.
                    if(!TextUtils.isEmpty(tel)&&tel.length()==11){//修改电话
                        Intent intent=new Intent(context,ChangeTelActivity.class);
                        intent.putExtra("tel",tel);
                        startActivity(intent);
                    }else{//输入新电话
                        Intent intent=new Intent(context, NewTelActivity.class);
                        startActivity(intent);
                    }

                    break;

                case R.id.btn_logout://退出

                    DialogUtil.showSureDialog(context, "确定退出吗?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The logout broadcast carries no user extra, then the login flag is
                            // cleared, the login screen opened and this activity finished.
                            Intent intent = new Intent(FragmentMy.action);
                            sendBroadcast(intent);
                            SPUtil.setBoolean(context, "hasLogin", false);
                            startActivity(new Intent(context, LoginActivity.class));
                            finish();
                        }
                    });

                    break;
                // Tapping the popup's background behaves like cancel.
                case R.id.parent:
                case R.id.item_popupwindows_cancel:
                    popu.dismiss();
                    break;

                case R.id.item_popupwindows_camera:
                    camera();
                    popu.dismiss();
                    break;
                case R.id.item_popupwindows_Photo:
                    album();
                    popu.dismiss();
                    break;
            }
        }

    }

    private void camera() {
        // The output location is picked by the same SD-card test that onActivityResult repeats, so
        // the result step reads the file the camera wrote.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定路径
        if (FileUtil.isSDAvailable())
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PICTURE_FILE_NAME)));
        else
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getFilesDir(), PICTURE_FILE_NAME)));
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    private void album() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        startActivityForResult(intent, PHOTO_REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall straight through to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CAMERA:// 当选择拍照时调用
                    if (FileUtil.isSDAvailable())
                        tempFile = new File(Environment.getExternalStorageDirectory(), PICTURE_FILE_NAME);
                    else
                        tempFile = new File(getFilesDir(), PICTURE_FILE_NAME);
                    // The camera result carries no data, so the known output file is cropped
                    // instead.
                    crop(Uri.fromFile(tempFile));
                    break;
                case PHOTO_REQUEST_ALBUM:// 当选择从本地获取图片时
                    if (data != null) {

                        // The album returns the picked image's URI in the result intent.
                        Uri uri = data.getData();
                        crop(uri);

                    }

                    break;
                case PHOTO_REQUEST_CUT:// 返回的结果
                    // The cropped bitmap comes back inline because crop sets return-data.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    // The bitmap waits in the view's tag and is only displayed once the upload
                    // succeeds.
                    ivHeadPic.setTag(bitmap);
                    File file = BitmapUtil.saveBitmap(bitmap, PICTURE_FILE_NAME);
                    updateHeadPic(file);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    //剪切（精度 ，放大）
    private void crop(Uri uri) {
        // 针对裁剪过程的操作
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置输出的尺寸
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // Not every device has a crop screen; without one the picture stays as it is.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    private void updateHeadPic(File file) {
        String url = ApiConstants.CONTROLLER_USER + "updateUserImagea";
        Map<String, String> params = new HashMap<>();
        params.put("userID",mUser.getUserid());
        // The server-side image name is the user id plus "_header", so user id 42 gives
        // "42_header".
        params.put("defaultImage",mUser.getUserid()+"_header");

        Map<String, File> files = new HashMap<>();
        // The file is sent as the form field "image" alongside the two text parameters.
        files.put("image", file);

        SVProgressHUD svProgressHUD = new SVProgressHUD(context);
        svProgressHUD.showWithStatus("");

        NetUtil.postForm(url, params, files, new CallBackHelper(svProgressHUD) {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                String json = response.body().string();
                UserData userData = new Gson().fromJson(json, UserData.class);
                if (userData.getCode() == 200) {
                    FileUtil.saveDataToLocal(json, FileUtil.USER_INFOR_TXT);
                    mUser = userData.getData().get(0);
                    // This displays the bitmap that onActivityResult stashed in the tag.
                    ivHeadPic.setImageBitmap((Bitmap) ivHeadPic.getTag());
                    validateView();
                }
                return null;
            }

            // Left empty so that nothing runs after parsing.
            @Override
            public void onResponse(Object response, int id) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the loading HUD, then the popup, and only then leaves the screen. The
        // upload HUD is local to updateHeadPic, so back does not close it.
        if (mSVProgressHUD != null && mSVProgressHUD.isShowing())
            mSVProgressHUD.dismiss();
        else if (popu != null && popu.isShowing()) {
            popu.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class UpdateUserInforReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This replaces the whole user with the broadcast copy and refreshes the labels, which
            // also rebroadcasts it.
            mUser=intent.getParcelableExtra(EXTRA);
            validateView();
        }
    }

    /**
     * This gives callers a single place to open the screen without building the intent themselves.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        context.startActivity(starter);
    }
}
