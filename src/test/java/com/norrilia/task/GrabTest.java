/*
 * Drives the grab flow from end to end. A task is posted straight to the server, and the main
 * screen's receive tab lists it inside a category row that holds an inner list. Tapping the task
 * opens the detail screen, whose button grabs it. Each step runs the main looper until OkHttp's
 * replies have been handled, and the server's request log shows when a list reload was asked for.
 * The later checks read each user's own task screen to see where the grabbed task went.
 */
package com.norrilia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrilia.task.activity.LoginActivity;
import com.norrilia.task.activity.MainActivity;
import com.norrilia.task.activity.MyGrabTaskActivity;
import com.norrilia.task.activity.MySendTaskActivity;
import com.norrilia.task.activity.TaskDetailActivity;
import com.norrilia.task.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GrabTest extends AppTest {

    /**
     * The requests argument is the running total of requestTask calls this test's server has seen.
     * A second main screen makes a second load, so its caller passes 2.
     */
    private ListAdapter receiveTab(MainActivity main, int requests) throws Exception {
        main.findViewById(R.id.rb_receiveTask).performClick();
        waitFor(() -> server.requests.stream().filter(r -> r.endsWith("requestTask")).count() == requests);
        // the reply is handled once its HUD is dismissed
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return ((ListView) main.findViewById(R.id.lv)).getAdapter();
    }

    /**
     * The user id is stored before launch so the screen loads that user's tasks. The wait needs a
     * non-empty adapter, so a user with no tasks fails the test on timeout.
     */
    private ListAdapter myTasks(Class<? extends MySendTaskActivity> type, String userid) throws Exception {
        SPUtil.setString(RuntimeEnvironment.getApplication(), "userid", userid);
        ListView lv = (ListView) launch(type).findViewById(R.id.lv);
        waitFor(() -> !lv.getAdapter().isEmpty());
        return lv.getAdapter();
    }

    @Test
    public void grabbedTaskLeavesTheOpenListsAndShowsInBothUsersLists() throws Exception {
        String amy = loggedInAs("amy");
        addTask(amy, 4, "6", "搬箱子", "2026-01-01 10:00:00");
        String ben = loggedInAs("ben");
        MainActivity main = launch(MainActivity.class);
        // Row 0 of the outer list is the first category group. Its inner ListView holds the task
        // rows, and clicking a row's tv starts the detail screen.
        ListView inner = (ListView) receiveTab(main, 1).getView(0, null, null).findViewById(R.id.lv);
        inner.getAdapter().getView(0, null, inner).findViewById(R.id.tv).performClick();
        Intent detail = nextStarted(main);
        TaskDetailActivity activity = launch(TaskDetailActivity.class, detail);
        assertEquals("类别：搬运帮忙", text(activity, R.id.tv_category));
        activity.findViewById(R.id.btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("抢单成功", lastToast());

        // A new main screen makes the second requestTask call. The grabbed task is no longer open,
        // so the receive list is empty.
        assertTrue(receiveTab(launch(MainActivity.class), 2).isEmpty());
        assertEquals("待完成", text(myTasks(MySendTaskActivity.class, amy).getView(0, null, null), R.id.tv_state));
        assertEquals("搬箱子", text(myTasks(MyGrabTaskActivity.class, ben).getView(0, null, null), R.id.tv_description));

        // Relaunching with the same intent grabs the same task again. The refusal toast comes
        // back, and the screen stays open instead of finishing.
        TaskDetailActivity again = launch(TaskDetailActivity.class, detail);
        again.findViewById(R.id.btn).performClick();
        waitFor(() -> "该任务已被抢或已结束".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void grabbingWhileLoggedOutOpensLogin() throws Exception {
        // No login is stored in this test, so the grab button starts the login screen rather than
        // posting. The task is added under user id 1 in category 0.
        addTask("1", 0, "1", "x", "2026-01-01 10:00:00");
        MainActivity main = launch(MainActivity.class);
        ListView inner = (ListView) receiveTab(main, 1).getView(0, null, null).findViewById(R.id.lv);
        inner.getAdapter().getView(0, null, inner).findViewById(R.id.tv).performClick();
        TaskDetailActivity activity = launch(TaskDetailActivity.class, nextStarted(main));
        activity.findViewById(R.id.btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
