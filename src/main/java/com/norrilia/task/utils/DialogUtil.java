/*
 * Shows the app's toasts, a reusable loading dialog and several AlertDialog forms, all from static
 * methods. Every toast method shares one Toast, so a new message replaces the current text instead
 * of queueing a second toast. The progress dialog is cached and rebuilt only when the Context
 * changes, and closeProgressDialog hides whichever one is cached. showEditabelDialog leaves its
 * EditText in a public static field so the caller's listener can read the typed text.
 * controlDialogState sets a Dialog's private mShowing flag by reflection, and the cancel button of
 * the editable dialog relies on it.
 */
package com.norrilia.task.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.norrilia.task.R;

import java.lang.reflect.Field;

/**
 * Static dialog and toast helpers; the shared Toast keeps the first Context it was built with.
 */
public class DialogUtil {

    /**
     * Reused across calls from the same Context, and built again for another one.
     */
    private static ProgressDialog dialog;
	/**
	 * Device-default light theme, shared by the progress dialog.
	 */
	private static final int theme = ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT;
	private static final boolean isShow = true;
	/**
	 * Replaced on each showEditabelDialog call; it holds the text field of the most recent
	 * editable dialog.
	 */
	public static EditText editText;
    /**
     * Built by whichever toast method runs first, then reused by all of them.
     */
    private static Toast mToast;
    public static Dialog pd;

    /**
     * 显示提示信息
     *
     * @param duration Toast.LENGTH_SHORT   Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String content, int duration) {
        // The first call builds the Toast; later calls only change its text and duration. Rapid
        // calls therefore update one visible toast instead of queueing several.
        if (mToast == null) {
            mToast = Toast.makeText(context, content, duration);
        } else {
            mToast.setText(content);
            mToast.setDuration(duration);
        }
        mToast.show();
    }


    /**
     * 显示网络不稳定提示
     */
    public static void showNetErroToast(Context context) {
        // Same reuse as showToast, with a fixed network-unstable message and the short duration.
        if (mToast == null) {
            mToast = Toast.makeText(context, "当前网络不稳定，请稍后再试", Toast.LENGTH_SHORT);
        } else {
            mToast.setText("当前网络不稳定，请稍后再试");
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 显示服务器异常提示
     */
    public static void showServiceErroToast(Context context) {
        // Same reuse again, with a fixed server-error message.
        if (mToast == null) {
            mToast = Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT);
        } else {
            mToast.setText("服务器异常，请稍后再试");
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 显示弹出数据正在加载提示
     */
    public static void showProgressDialog(Context context) {
        // Built again when the Context changes, so it never shows in a finished activity's window.
        if (dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
            // A themed dialog's getContext() is a wrapper around the caller's Context. The check
            // above unwraps it with getBaseContext() to compare it with the Context passed in.
            dialog = new ProgressDialog(context, theme);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("数据加载中……");
            // Touching outside the dialog does not close it; closeProgressDialog or the back key
            // does.
            dialog.setCanceledOnTouchOutside(false);
        }
        // If the dialog is already visible it is dismissed and shown again, so repeated calls
        // leave a single dialog on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * 关闭加载提示
     */
    public static void closeProgressDialog() {
        // Safe to call before any dialog exists or when it is already hidden.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * 显示无网络窗口
     */
    public static void showNoNetWork(final Context context) {
        // The cancel button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name).setMessage("当前无网络").setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The resolveActivity check avoids an ActivityNotFoundException when nothing
                // handles the settings action.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // Opens the system wireless settings screen, where the device has one.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 显示退出系统窗口
     */
    public static void showExitSystem(Context context) {
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name).setMessage("是否退出应用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kills the app's own process directly; activities get no finish() calls and
                // nothing here saves state.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * setCancelable(false) blocks the back key, so the only way out is the single button. Its
     * listener, cancle, runs before the dialog closes.
     */
    public static void showErrorDialog(final Context context, String message, DialogInterface.OnClickListener cancle) {
        new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("抱歉( ⊙ o ⊙ )啊！")
                .setMessage(message)
                .setNegativeButton("点我默默离开", cancle)
                .setCancelable(false)
                .show();
    }

    public static void showSureDialog(final Context context, String message, DialogInterface.OnClickListener postive) {
        // The positive listener runs only on 确定; 取消 just closes the dialog.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name).setMessage(message).setPositiveButton("确定", postive).setNegativeButton("取消", null).show();
    }

    /**
     * Same dialog as showSureDialog, but it returns the shown AlertDialog so the caller can
     * dismiss or inspect it later.
     */
    public static AlertDialog showSureDialog1(final Context context, String message, DialogInterface.OnClickListener postive) {
        return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_name).setMessage(message).setPositiveButton("确定", postive).setNegativeButton("取消", null).show();
    }

    /**
     * Same single-toast reuse, with the short duration.
     */
    public static void showToastText(Context context, String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 描述：展示可编辑的弹出框.
     *
     * @param context  the context
     * @param title    the title
     * @param minLines 编辑框的最小行数
     * @param maxLines 编辑框的最大行数
     * @param maxlength 编辑框的最大字数
     * @param editTexts 编辑框的初始文字
     * @param listener 按钮的监听器.
     */
    public static void showEditabelDialog(Context context, String title, int minLines, int maxLines, int maxlength, String editTexts,
                                          DialogInterface.OnClickListener listener) {
        // A new EditText is built on each call and stored in the static field before the dialog
        // shows, so the positive listener reads the current text through DialogUtil.editText.
        editText = new EditText(context);
        editText.setBackgroundColor(Color.WHITE);
        editText.setText(editTexts);
        editText.setMinLines(minLines);
        editText.setMaxLines(maxLines);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        // LengthFilter limits the text to maxlength chars, both typed and pasted.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        new AlertDialog.Builder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_email).setView(editText).setPositiveButton("确定", listener).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Resets mShowing to true so the automatic dismiss after this click still closes
                // the dialog. This matters if the positive listener had set it to false to keep
                // the dialog open.
                controlDialogState(dialog, true);
            }
        }).show();
    }

    public static void showSingleChoiceDialog(Context context, String title, String[] str, int checkedItem,
                                              DialogInterface.OnClickListener listener) {
        // The listener receives the index of the tapped item; no buttons are added, so a choice
        // does not close the dialog unless the listener dismisses it.
        new AlertDialog.Builder(context).setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(str, checkedItem, listener)
                .show();
    }

    /**
     * 描述：通过反射，由Dialog状态的boolean控制对话框的关闭与否.
     *
     * @param dialog    the dialog
     * @param closeFlag true代表点击按钮后关闭Dialog，false代表不关闭Dialog
     */
    public static void controlDialogState(DialogInterface dialog,
                                           boolean closeFlag) {
        try {
            // Looks up mShowing one level above the runtime class; for an AlertDialog that is
            // Dialog. Any failure, such as a missing field, is printed and ignored, and the flag
            // stays as it was.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, closeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
