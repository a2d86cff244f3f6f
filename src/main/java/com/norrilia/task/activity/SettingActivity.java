/*
 * Settings screen that opens feedback and shows the size reported for the app's root folder. After
 * a confirm dialog it deletes that folder's files, calls the two ImageLoaderHelper methods and
 * shows the size again.
 */
package com.norrilia.task.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.norrilia.task.R;
import com.norrilia.task.global.ImageLoaderHelper;
import com.norrilia.task.utils.DialogUtil;
import com.norrilia.task.utils.FileUtil;

/**
 * 设置: feedback, and the size and clearing of the app's folder.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCacheSize;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv)).setText("设置");
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        showCacheSize();
    }

    private void showCacheSize() {
        // Formatter turns the byte count into a readable size string for the device's locale.
        tvCacheSize.setText(Formatter.formatFileSize(context, FileUtil.calculateLength(FileUtil.getRootDir(), 0)));
    }

    /**
     * v is final because the dialog's listener uses it later.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case R.id.ll_clear_cache:
                // Nothing is deleted unless the user confirms.
                DialogUtil.showSureDialog(context, "确定清除缓存吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Files go first, then both ImageLoaderHelper calls get the clicked view,
                        // and only then is the size read again, so the label shows the new size.
                        FileUtil.deteteFiles(FileUtil.getRootDir());
                        ImageLoaderHelper.onClearMemoryClick(v);
                        ImageLoaderHelper.onClearDiskClick(v);
                        showCacheSize();
                    }
                });
                break;
        }
    }
}
