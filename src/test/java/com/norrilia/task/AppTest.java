package com.norrilia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrilia.task.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import taskserver.TaskServer;

/**
 * Runs each test against a fresh stand-in server on the task.server port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TaskServer server;

    @Before
    public void startServer() throws Exception {
        // A new server starts before each test. The tests rely on it holding no users and no
        // requests from earlier tests.
        server = TaskServer.start(TaskServer.configuredPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms sleep give about five seconds, plus idling time, before giving up.
        for (int i = 0; i < 250; i++) {
            // Replies from OkHttp threads post their work to the main looper, so it must be run
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the final sleep, so a late success still passes and a real miss
        // fails as "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Posts a form to the stand-in server as the app would, and gives the reply. */
    protected String post(String path, Map<String, String> form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        form.forEach(body::add);
        // The task.server property is the base URL. It must end with a slash, because paths are
        // appended without one.
        Request request = new Request.Builder().url(System.getProperty("task.server") + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Registers a user on the server and marks it logged in, as a login does; gives its id. */
    protected String loggedInAs(String name) throws Exception {
        String reply = post("think/index.php/home/user/regist", Map.of("username", name, "password", "pw"));
        // The greedy pattern keeps the last quoted numeric userid. A reply without one comes back
        // whole as the id.
        String userid = reply.replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
        // These are the preferences a login writes, so screens treat the user as logged in without
        // the login screen.
        SPUtil.setBoolean(RuntimeEnvironment.getApplication(), "hasLogin", true);
        SPUtil.setString(RuntimeEnvironment.getApplication(), "userid", userid);
        return userid;
    }

    /** Posts an open task of that category straight to the server, as that user would. */
    protected void addTask(String userID, int category, String money, String description, String time) throws Exception {
        post("think4/index.php/home/task/addTask", Map.of("description", description, "money", money,
                "phone", "13800000000", "userID", userID, "state", "0", "time", time, "userName", "bob",
                "TaskClassifyID", "" + category));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every broadcast that the app sent names the app's package, so no other app receives it. */
    protected static void assertBroadcastsStayInTheApp() {
        // Covers every broadcast sent so far in this test.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
