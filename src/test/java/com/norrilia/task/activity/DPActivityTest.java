/*
 * Drives DPActivity's two popups, one picking the category and one picking the sort order. It
 * reads the results through lvTask, lvPopu and the text fields, which code in this package can
 * reach. The bundle extra under the key integer picks the starting category.
 */
package com.norrilia.task.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;

import com.norrilia.task.AppTest;
import com.norrilia.task.entities.Tasks;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DPActivityTest extends AppTest {

    private DPActivity dp;

    /**
     * Descriptions are collected in adapter order, so comparing lists also checks the sort.
     */
    private List<String> shown() {
        List<String> list = new ArrayList<>();
        ListAdapter adapter = dp.lvTask.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(((Tasks.Task) adapter.getItem(i)).getDescription());
        }
        return list;
    }

    /** Opens a popup with its bar and taps one of its rows. */
    private void choose(int bar, int row) {
        dp.findViewById(bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's rows are built with getView and clicked directly, so each row's own click
        // handling runs.
        dp.lvPopu.getAdapter().getView(row, null, dp.lvPopu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popupsReloadTheCategoryAndOrderTheList() throws Exception {
        addTask("99", 0, "5", "five", "2026-01-01 10:00:00");
        addTask("99", 0, "20", "twenty", "2026-01-01 09:00:00");
        addTask("99", 1, "7", "seven", "2026-01-01 11:00:00");
        addTask("99", 0, "10", "ten", "2026-01-01 12:00:00");
        Bundle bundle = new Bundle();
        bundle.putInt("integer", 0);
        dp = launch(DPActivity.class, new Intent(RuntimeEnvironment.getApplication(), DPActivity.class).putExtra("bundle", bundle));
        // Only the three category 0 tasks load; seven belongs to category 1.
        waitFor(() -> shown().size() == 3);
        assertEquals(List.of("five", "twenty", "ten"), shown());
        assertEquals("代取快递", dp.tvCategory.getText().toString());

        // Sort row 1 orders by bounty, highest first, so 20, 10 and 5 give twenty, ten and five.
        choose(com.norrilia.task.R.id.ll_sort, 1);
        waitFor(() -> shown().get(0).equals("twenty"));
        assertEquals(List.of("twenty", "ten", "five"), shown());
        assertEquals("赏金最高", dp.tvSort.getText().toString());

        // Sort row 2 orders by posted time, latest first, which gives ten, five, twenty.
        choose(com.norrilia.task.R.id.ll_sort, 2);
        waitFor(() -> shown().get(0).equals("ten"));
        assertEquals(List.of("ten", "five", "twenty"), shown());

        // Category row 1 reloads the list with category 1, leaving only seven.
        choose(com.norrilia.task.R.id.ll_category, 1);
        waitFor(() -> shown().size() == 1);
        assertEquals(List.of("seven"), shown());
        assertEquals("代买饭菜", dp.tvCategory.getText().toString());
    }
}
