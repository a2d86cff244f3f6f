/*
 * Posts tasks from the main screen's send tab and reads them back in two places. The receive tab
 * groups open tasks by category into an outer list, and each outer row holds an inner task list;
 * DPActivity shows the tasks of one category. fill sets the four form fields and clicks send, and
 * receiveTab switches tabs and waits until the outer adapter exists and has rows. Validation
 * toasts are read right after idling, while server replies and failures are awaited.
 */
package com.norrilia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.norrilia.task.activity.DPActivity;
import com.norrilia.task.activity.LoginActivity;
import com.norrilia.task.activity.MainActivity;
import com.norrilia.task.entities.Tasks;

import org.junit.Test;

import java.util.List;

public class SendAndBrowseTest extends AppTest {

    private MainActivity main;

    /**
     * Every test passes a description, so they exercise only the name, contact and bounty checks
     * and the login check that follows.
     */
    private void fill(String description, String name, String tel, String bounty) {
        ((EditText) main.findViewById(R.id.et_description)).setText(description);
        ((EditText) main.findViewById(R.id.et_name)).setText(name);
        ((EditText) main.findViewById(R.id.et_tel)).setText(tel);
        ((EditText) main.findViewById(R.id.et_bounty)).setText(bounty);
        main.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListAdapter receiveTab() throws Exception {
        main.findViewById(R.id.rb_receiveTask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = (ListView) main.findViewById(R.id.lv);
        // The adapter can still be null right after the switch, so null is checked before isEmpty.
        waitFor(() -> lv.getAdapter() != null && !lv.getAdapter().isEmpty());
        return lv.getAdapter();
    }

    @Test
    public void postedTaskShowsUnderItsCategoryAndInItsCategoryScreen() throws Exception {
        loggedInAs("alice");
        main = launch(MainActivity.class);
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("代购物品", text(main, R.id.tv_sp));
        fill("买两瓶水", "Alice", "13911112222", "8");
        waitFor(() -> "发布成功".equals(lastToast()));

        ListAdapter outer = receiveTab();
        View row = outer.getView(0, null, null);
        // The group header shows the category name between bullet marks.
        assertEquals("•    代购物品    •", text(row, R.id.tv));
        View inner = ((ListView) row.findViewById(R.id.lv)).getAdapter().getView(0, null, null);
        assertEquals("买两瓶水", text(inner, R.id.tv));

        GridView gv = (GridView) main.findViewById(R.id.gv);
        // Position 2 and id 2 fire the grid's item listener as a tap on the third cell would.
        gv.performItemClick(null, 2, 2);
        Intent intent = nextStarted(main);
        assertEquals(DPActivity.class.getName(), intent.getComponent().getClassName());
        DPActivity dp = launch(DPActivity.class, intent);
        ListView lv = (ListView) dp.findViewById(R.id.lv);
        // Waits for exactly one row, which is the task posted above.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("代购物品", text(dp, R.id.tv_category));
        assertEquals("8", ((Tasks.Task) lv.getAdapter().getItem(0)).getMoney());
        assertEquals("买两瓶水", ((Tasks.Task) lv.getAdapter().getItem(0)).getDescription());
    }

    @Test
    public void missingFieldsAndLoggedOutUserPostNothing() throws Exception {
        main = launch(MainActivity.class);
        // Each call leaves one field blank. A bounty of two spaces shows that whitespace alone
        // counts as empty.
        fill("d", "", "139", "5");
        assertEquals("请输入你的姓名！", lastToast());
        fill("d", "Alice", "", "5");
        assertEquals("请输入你的联系方式！", lastToast());
        fill("d", "Alice", "139", "  ");
        assertEquals("请输入赏金！", lastToast());
        fill("d", "Alice", "139", "5");
        // Every field is valid but no login is stored, so the login screen opens instead of a
        // post.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The sleep and idle give any background request time to reach the server log before the
        // check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests.toString().contains("addTask"));
    }

    @Test
    public void failedPostTellsTheUser() throws Exception {
        loggedInAs("ann");
        // The server is stopped before launch, so the post cannot connect and the network toast is
        // shown.
        server.stop();
        main = launch(MainActivity.class);
        fill("d", "Ann", "139", "5");
        waitFor(() -> "当前网络不稳定，请稍后再试".equals(lastToast()));
    }

    @Test
    public void receiveTabGroupsTasksByCategoryInOrderOfFirstAppearance() throws Exception {
        // Categories 3, 1 and 3 give two groups. Category 3 comes first with a and c in posting
        // order, then category 1 with b alone.
        addTask("99", 3, "1", "a", "2026-01-01 10:00:00");
        addTask("99", 1, "2", "b", "2026-01-01 10:00:00");
        addTask("99", 3, "3", "c", "2026-01-01 10:00:00");
        main = launch(MainActivity.class);
        ListAdapter outer = receiveTab();
        assertEquals(2, outer.getCount());
        List<Tasks.Task> first = (List<Tasks.Task>) outer.getItem(0);
        List<Tasks.Task> second = (List<Tasks.Task>) outer.getItem(1);
        assertEquals("a", first.get(0).getDescription());
        assertEquals("c", first.get(1).getDescription());
        assertEquals(1, second.size());
        // The second header is category 1's name.
        assertEquals("•    代买饭菜    •", text(outer.getView(1, null, null), R.id.tv));
        assertTrue(((ListView) outer.getView(0, null, null).findViewById(R.id.lv)).getAdapter().getCount() == 2);
    }
}
