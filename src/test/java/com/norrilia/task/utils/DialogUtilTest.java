/*
 * Robolectric tests of DialogUtil: one checks that a progress dialog shown after an earlier
 * activity was shown a dialog and destroyed is attached to the newer activity, the other that the
 * no-network dialog's positive button starts the wireless settings screen only once the package
 * manager can resolve that intent.
 */
package com.norrilia.task.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.norrilia.task.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void progressDialogShowsInTheActivityThatAsksForIt() {
        // The first show, close and destroy round leaves a destroyed activity behind, so the later
        // call shows whether the dialog is built for the activity passed in rather than for an
        // earlier one.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        DialogUtil.showProgressDialog(first.get());
        DialogUtil.closeProgressDialog();
        first.pause().stop().destroy();
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        DialogUtil.showProgressDialog(second);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog's context wraps the activity, so it is unwrapped once and must be the very
        // same second instance.
        assertSame(second, ((ContextWrapper) shown.getContext()).getBaseContext());
    }

    /**
     * Presses the positive button of the newest alert dialog, then idles the main looper so work
     * posted by the click runs before the test looks for started activities.
     */
    private static void clickSettings() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNetworkSettingsButtonOpensTheSettingsOnlyWhereTheDeviceHasThem() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With activity checks on, Robolectric will not start an intent that no activity resolves,
        // so the first click is expected to start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        DialogUtil.showNoNetWork(activity);
        clickSettings();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registering an activity for ACTION_WIRELESS_SETTINGS makes that intent resolvable, so
        // the second click is expected to start it.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.WirelessSettings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIRELESS_SETTINGS), settings);
        DialogUtil.showNoNetWork(activity);
        clickSettings();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
