/*
 * Checks the welcome pager's page indicator and enter button, and checks that each bottom tab of
 * the main screen shows its own fragment and title and hides the others.
 */
package com.norrilia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.norrilia.task.activity.MainActivity;
import com.norrilia.task.activity.WelComeActivity;
import com.norrilia.task.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WelcomeAndTabsTest extends AppTest {

    @Test
    public void lastGuidePageEntersTheApp() {
        WelComeActivity activity = launch(WelComeActivity.class);
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
        View enter = activity.findViewById(R.id.btn_wellcome);
        View redPoit = activity.findViewById(R.id.red_poit);
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals(View.INVISIBLE, enter.getVisibility());

        vp.setCurrentItem(2, false);
        // The red dot's left margin grows linearly with the page index, so half the margin at page
        // 2 is one step. For example, a margin of 40 at page 2 gives a step of 20, so page 3 must
        // show 60.
        int step = ((RelativeLayout.LayoutParams) redPoit.getLayoutParams()).leftMargin / 2;
        assertTrue(step > 0);
        vp.setCurrentItem(3, false);
        assertEquals(3 * step, ((RelativeLayout.LayoutParams) redPoit.getLayoutParams()).leftMargin);
        assertEquals(View.VISIBLE, enter.getVisibility());

        // Entering stores hintWelcome as true, starts the main screen and finishes the guide.
        enter.performClick();
        assertTrue(SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "hintWelcome", false));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentAndTitle() {
        MainActivity activity = launch(MainActivity.class);
        // The last entry returns to the first tab, which checks that switching back hides the
        // other views again.
        int[] tabs = {R.id.rb_sendTask, R.id.rb_receiveTask, R.id.rb_my, R.id.rb_sendTask};
        int[] views = {R.id.et_bounty, R.id.gv, R.id.ll_setting, R.id.et_bounty};
        String[] titles = {"发任务", "抢任务", "个人中心", "发任务"};
        assertEquals(titles[0], text(activity, R.id.tv));
        for (int i = 1; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(titles[i], text(activity, R.id.tv));
            // Only the first three views are checked, since the fourth repeats the first. A view
            // counts as shown only if it exists and is on screen, and that must hold just for the
            // current tab's view.
            for (int j = 0; j < 3; j++) {
                View view = activity.findViewById(views[j]);
                boolean shown = view != null && view.isShown();
                assertEquals(titles[i] + " / " + titles[j], views[j] == views[i], shown);
            }
        }
    }
}
