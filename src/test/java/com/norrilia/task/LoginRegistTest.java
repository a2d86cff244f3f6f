/*
 * Covers registering, logging in, and how the main screen's My tab follows the login flag that
 * SPUtil stores as hasLogin. Each form is filled through its EditTexts and sent with its button.
 * The main looper is then idled, so toasts and started intents from local checks can be read at
 * once, while server replies are awaited with waitFor. The main field holds the main screen, whose
 * clicks start the other screens.
 */
package com.norrilia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.norrilia.task.activity.LoginActivity;
import com.norrilia.task.activity.MainActivity;
import com.norrilia.task.activity.RegistActivity;
import com.norrilia.task.activity.UserCenterActivity;
import com.norrilia.task.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginRegistTest extends AppTest {

    private MainActivity main;

    /**
     * The view is clicked on the main screen, and the looper is idled so posted work runs. The
     * result is the next intent started, or null if none was.
     */
    private Intent clickInMyTab(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(main);
    }

    /**
     * Both fields are set before the click, so passing an empty string tests the form's own empty
     * check.
     */
    private static void submit(Activity form, String name, String password) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_password)).setText(password);
        form.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean hasLogin() {
        return SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "hasLogin", false);
    }

    @Test
    public void registerThenLogInFromTheMyTab() throws Exception {
        main = launch(MainActivity.class);
        // This only shows the My fragment, and the returned intent is not used.
        clickInMyTab(R.id.rb_my);
        assertTrue(main.findViewById(R.id.ll_not_login).isShown());
        assertEquals(LoginActivity.class.getName(), clickInMyTab(R.id.iv).getComponent().getClassName());

        // Both tv_regist and tv_login are clicked on the main screen's logged-out area, not on the
        // LoginActivity started just before.
        Intent regist = clickInMyTab(R.id.tv_regist);
        RegistActivity registActivity = launch(RegistActivity.class, regist);
        submit(registActivity, "carol", "secret");
        waitFor(registActivity::isFinishing);
        assertEquals("注册成功，请登录", lastToast());
        // This relies on carol getting user id 1 on this test's fresh server. These posts set the
        // signature, telephone and header picture that the My tab shows after login.
        post("think/index.php/home/user/updateUser", Map.of("userID", "1", "signature", "hi", "telephone", "13912345678"));
        RequestBody picture = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userID", "1").addFormDataPart("defaultImage", "1_header")
                .addFormDataPart("image", "h.png", RequestBody.create(MediaType.get("image/png"), new byte[]{1, 2}))
                .build();
        // The response is closed straight away. Only the stored picture matters, and it is fetched
        // later as 1_header.png.
        new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("task.server") + "think/index.php/home/user/updateUserImagea")
                .post(picture).build()).execute().close();

        LoginActivity login = launch(LoginActivity.class, clickInMyTab(R.id.tv_login));
        // With an empty password the toast comes from the local check, so no wait is needed before
        // reading it.
        submit(login, "carol", "");
        assertEquals("请输入用户名和密码", lastToast());
        submit(login, "carol", "wrong");
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        // A wrong password must neither set hasLogin nor finish the login screen.
        assertFalse(hasLogin() || login.isFinishing());

        submit(login, "carol", "secret");
        // Waits for the My tab's name field, which only changes after the login reply has been
        // handled.
        waitFor(() -> text(main, R.id.tv_name).equals("carol"));
        assertTrue(hasLogin() && login.isFinishing());
        assertTrue(main.findViewById(R.id.ll_has_login).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.ll_not_login).getVisibility());
        assertEquals("hi", text(main, R.id.tv_sign));
        assertEquals("13912345678", text(main, R.id.tv_telephone));
        // Any broadcast sent during the login must name the app's own package.
        assertBroadcastsStayInTheApp();
        // The header picture loads in the background, so its GET is awaited in the server's
        // request log.
        waitFor(() -> server.requests.contains("GET /think4/index.php/home/header/1_header.png"));
        // With hasLogin set, the same avatar click now opens the user center instead of the login
        // screen.
        assertEquals(UserCenterActivity.class.getName(), clickInMyTab(R.id.iv).getComponent().getClassName());
    }

    @Test
    public void loginWhileTheMyTabHasNoViewShowsWhenItComesBack() throws Exception {
        // The user is registered by a direct post, so no form flow runs before the fragment is
        // detached.
        post("think/index.php/home/user/regist", Map.of("username", "ivy", "password", "pw"));
        main = launch(MainActivity.class);
        clickInMyTab(R.id.rb_my);
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment my = fragments.findFragmentByTag("FragmentMy");
        // Detaching removes the My fragment's view, so the login reply arrives while that tab has
        // no view. Reattaching must rebuild it showing the new name.
        fragments.beginTransaction().detach(my).commit();
        fragments.executePendingTransactions();
        LoginActivity login = launch(LoginActivity.class);
        submit(login, "ivy", "pw");
        waitFor(login::isFinishing);
        fragments.beginTransaction().attach(my).commit();
        fragments.executePendingTransactions();
        assertEquals("ivy", text(main, R.id.tv_name));
    }

    @Test
    public void registeringATakenNameIsRefused() throws Exception {
        loggedInAs("dave");
        RegistActivity regist = launch(RegistActivity.class);
        submit(regist, "dave", "other");
        waitFor(() -> "用户名已存在".equals(lastToast()));
        assertFalse(regist.isFinishing());
    }
}
