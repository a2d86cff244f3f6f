/*
 * Exercises the user center in four areas: loading the profile from the server and then from its
 * local cache, editing the nickname and phone in the screens it starts, changing the head picture
 * through the album and crop screens, and logging out. Helpers launch whichever screen an intent
 * names, count profile lookups in the server log, and register image screens with the package
 * manager so those intents can resolve. The main field is set only by tests that launch a main
 * screen first, so they can also check the My tab.
 */
package com.norrilia.task.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.norrilia.task.AppTest;
import com.norrilia.task.R;
import com.norrilia.task.utils.FileUtil;
import com.norrilia.task.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserCenterTest extends AppTest {

    private MainActivity main;

    /** Logs a new user in, shows the My tab when the main screen is up, and opens the user center. */
    private UserCenterActivity openUserCenter(String name) throws Exception {
        loggedInAs(name);
        if (main != null) {
            main.findViewById(R.id.rb_my).performClick();
        }
        UserCenterActivity center = launch(UserCenterActivity.class);
        // The nickname is filled in after launch, so the wait marks that the profile has loaded.
        waitFor(() -> text(center, R.id.tv_nikeName).equals(name));
        return center;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the calls ending in user/searchByuserID, so a load from the cache leaves the count
     * unchanged.
     */
    private long profileRequests() {
        return server.requests.stream().filter(r -> r.endsWith("user/searchByuserID")).count();
    }

    /** Taps a row of the user center and opens the screen that it starts. */
    private Activity open(UserCenterActivity center, int row) {
        center.findViewById(row).performClick();
        idle();
        Intent intent = nextStarted(center);
        // The named class is launched with the intent itself, so the screen receives the intent's
        // extras.
        return launch(classOf(intent), intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void save(Activity change, String value) {
        ((EditText) change.findViewById(R.id.et_content)).setText(value);
        change.findViewById(R.id.btn).performClick();
        idle();
    }

    @Test
    public void profileComesFromTheServerThenFromTheCache() throws Exception {
        String id = loggedInAs("erin");
        post("think/index.php/home/user/updateUser", Map.of("userID", id, "signature", "yo", "telephone", "13900001111"));
        UserCenterActivity center = launch(UserCenterActivity.class);
        waitFor(() -> text(center, R.id.tv_nikeName).equals("erin"));
        assertEquals("yo", text(center, R.id.tv_sign));
        assertEquals("13900001111", text(center, R.id.tv_tel));
        // The count is taken after the first load, so the second launch can be checked for new
        // lookups.
        long asked = profileRequests();

        // The server now holds a different name, so a center still showing erin, with no new
        // lookup, must have read its cache.
        post("think/index.php/home/user/updateUser", Map.of("userID", id, "username", "changed elsewhere"));
        UserCenterActivity cached = launch(UserCenterActivity.class);
        idle();
        assertEquals("erin", text(cached, R.id.tv_nikeName));
        assertEquals(asked, profileRequests());
    }

    @Test
    public void changedNicknameAndPhoneReachTheUserCenterAndTheMyTab() throws Exception {
        main = launch(MainActivity.class);
        UserCenterActivity center = openUserCenter("fay");

        Activity nick = open(center, R.id.rl_nikeName);
        assertEquals("fay", ((EditText) nick.findViewById(R.id.et_content)).getText().toString());
        // A single space is refused before any request, so no updateUser call reaches the log.
        save(nick, " ");
        assertEquals("内容不能为空", lastToast());
        assertFalse(server.requests.toString().contains("updateUser"));
        save(nick, "fiona");
        // The new name must reach this center, the main screen's My tab, and a center launched
        // afresh.
        waitFor(() -> text(center, R.id.tv_nikeName).equals("fiona"));
        assertTrue(nick.isFinishing());
        waitFor(() -> text(main, R.id.tv_name).equals("fiona"));
        assertEquals("fiona", text(launch(UserCenterActivity.class), R.id.tv_nikeName));

        // With no phone stored, the phone row opens NewTelActivity. Once a number is saved, it
        // opens ChangeTelActivity with that number filled in.
        Activity newTel = open(center, R.id.rl_tel);
        assertEquals(NewTelActivity.class, newTel.getClass());
        save(newTel, "13712345678");
        waitFor(() -> text(center, R.id.tv_tel).equals("13712345678"));
        Activity changeTel = open(center, R.id.rl_tel);
        assertEquals(ChangeTelActivity.class, changeTel.getClass());
        assertEquals("13712345678", ((EditText) changeTel.findViewById(R.id.et_content)).getText().toString());
        assertBroadcastsStayInTheApp();
    }

    /** Gives the device a screen that takes images for this action. */
    private static void installImageScreen(Activity activity, String action) throws Exception {
        ComponentName screen = new ComponentName("com.android.gallery3d", action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** Picks a picture from the album. */
    private static void pickFromAlbum(UserCenterActivity center) {
        center.findViewById(R.id.rl_head).performClick();
        // btnAlbum belongs to the chooser that the head row opens.
        center.btnAlbum.performClick();
        ShadowActivity shadow = shadowOf(center);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        // The album request is answered with a content URI, as a picker would answer it.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
    }

    /** Picks a picture from the album, crops it and waits for the upload's reply. */
    private static Bitmap changeHeadPicture(UserCenterActivity center) throws Exception {
        // The crop screen is installed before the pick, because the pick's result is what starts
        // the crop request.
        installImageScreen(center, "com.android.camera.action.CROP");
        pickFromAlbum(center);
        ShadowActivity shadow = shadowOf(center);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is a 30 by 30 bitmap in the data extra. The upload HUD is dismissed once
        // the reply has been handled.
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return bitmap;
    }

    private static boolean shows(UserCenterActivity center, Bitmap bitmap) {
        // the layout's default picture is a BitmapDrawable too, so compare with the cropped bitmap itself
        return bitmap.sameAs(((BitmapDrawable) ((android.widget.ImageView) center.findViewById(R.id.iv_head)).getDrawable()).getBitmap());
    }

    @Test
    public void albumPictureIsCroppedUploadedAndServed() throws Exception {
        UserCenterActivity center = openUserCenter("gus");
        String id = SPUtil.getString(center, "userid", "");
        Bitmap bitmap = changeHeadPicture(center);
        assertTrue(shows(center, bitmap));
        // The cached profile now names the file id_header.png; for user 5 that is /5_header.png.
        assertTrue(FileUtil.getDataFromLocal("user_infor", false).contains("/" + id + "_header.png"));

        // The bytes saved to temp_header.png must match what the server returns at the header URL
        // for this user.
        byte[] sent = Files.readAllBytes(new java.io.File(FileUtil.getIconDir(), "temp_header.png").toPath());
        Request get = new Request.Builder().url(com.norrilia.task.global.ApiConstants.URL_HEADER + "/" + id + "_header.png").build();
        try (Response response = new OkHttpClient().newCall(get).execute()) {
            assertArrayEquals(sent, response.body().bytes());
        }
    }

    @Test
    public void refusedUploadKeepsTheOldPicture() throws Exception {
        // User 404 exists only in the local cache and was never registered on this server. The
        // profile loads without a lookup, and after the upload attempt the old picture must stay.
        FileUtil.saveDataToLocal("{\"code\":200,\"data\":[{\"userid\":\"404\",\"username\":\"gone\"}]}", "user_infor");
        UserCenterActivity center = launch(UserCenterActivity.class);
        Bitmap bitmap = changeHeadPicture(center);
        assertTrue(server.requests.contains("POST /think/index.php/home/user/updateUserImagea"));
        assertFalse(shows(center, bitmap));
    }

    @Test
    public void deviceWithoutACropScreenKeepsTheOldPicture() throws Exception {
        FileUtil.saveDataToLocal("{\"code\":200,\"data\":[{\"userid\":\"7\",\"username\":\"ivy\"}]}", "user_infor");
        UserCenterActivity center = launch(UserCenterActivity.class);
        installImageScreen(center, Intent.ACTION_PICK);
        // With checkActivities on, starting an intent that nothing resolves fails as it would on a
        // device. Only the album pick is installed, so no crop request is recorded.
        shadowOf(center.getApplication()).checkActivities(true);
        pickFromAlbum(center);
        assertNull(shadowOf(center).getNextStartedActivityForResult());
    }

    @Test
    public void confirmedLogoutOpensLoginAndTheMyTabLogsOut() throws Exception {
        main = launch(MainActivity.class);
        UserCenterActivity center = openUserCenter("hal");
        // Logout asks first, so the dialog's positive button is clicked and the looper idled
        // before the state is read.
        center.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "hasLogin", true));
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
        assertTrue(main.findViewById(R.id.ll_not_login).isShown());
        assertFalse(main.findViewById(R.id.ll_has_login).isShown());
    }
}
