/*
 * Stand-in for SVProgressHUD (com.bigkoo:svprogresshud is not served): a small progress HUD over
 * the framework's Dialog, with a spinner and an optional status text.
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    /**
     * Only Black is defined in this stub, while the library's mask type also offers None, Clear,
     * Gradient and cancellable variants.
     */
    public enum SVProgressHUDMaskType {
        Black
    }

    private final Dialog dialog;
    private final TextView status;

    public SVProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(Color.argb(200, 0, 0, 0));
        box.addView(new ProgressBar(context));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        box.addView(status);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showWithStatus(String text) {
        status.setText(text);
        dialog.show();
    }

    public void showWithProgress(String text, SVProgressHUDMaskType maskType) {
        // Black dims what lies behind the HUD.
        dialog.getWindow().setDimAmount(maskType == SVProgressHUDMaskType.Black ? 0.6f : 0f);
        showWithStatus(text);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
