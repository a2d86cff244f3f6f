/*
 * Holds the application context for code without its own, such as the callbacks' toasts.
 */
package com.norrilia.task.utils;

import android.content.Context;

public class UIUtil {
    private static Context context;

    /** Set once by the Application. */
    public static void setContext(Context context) {
        UIUtil.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static int dip2px(Context context, float dip) {
        // Rounds to the nearest pixel: 3 dip at density 2.75 gives 8.25 + 0.5, which the cast
        // turns into 8.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
