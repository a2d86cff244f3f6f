/*
 * Covers two settings actions, sending feedback and clearing the cache. Feedback is typed into
 * FeedBackActivity's content field and sent with its submit view, and the server keeps every text
 * it receives in its feedback list. The cache checks compare the shown size with FileUtil's
 * measured length of its root folder, formatted the way Android's Formatter does it.
 */
package com.norrilia.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.EditText;

import com.norrilia.task.AppTest;
import com.norrilia.task.R;
import com.norrilia.task.utils.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class SettingTest extends AppTest {

    /**
     * Clicks the positive button of the latest AlertDialog, then idles so its listener's work is
     * done before the asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(FeedBackActivity activity, String text) {
        activity.content.setText(text);
        activity.findViewById(R.id.tv_submitFeedBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackFromTheSettingsReachesTheServer() throws Exception {
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.tv_feedback).performClick();
        FeedBackActivity feedback = launch(FeedBackActivity.class, nextStarted(setting));
        // Text of spaces only counts as empty, so no request is made and the toast shows at once.
        submit(feedback, "   ");
        assertEquals("起码说两句吧", lastToast());
        submit(feedback, "很好用");
        // The dialog only appears after the reply, so once it shows the server holds the text.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("[很好用]", server.feedback.toString());
        // The input field is emptied once the feedback is sent.
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_feedBackContent)).getText().toString());
        confirm();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void failedRequestDismissesTheHudAndTellsTheUser() throws Exception {
        server.stop();
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        submit(feedback, "hello");
        waitFor(() -> "当前网络不稳定，请稍后再试".equals(lastToast()));
        // Exactly one dialog, the HUD, was shown, and the failure dismissed it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        // The 2048 bytes go into the cache dir, which lies under the root dir measured below.
        Files.write(new File(FileUtil.getCacheDir(), "data").toPath(), new byte[2048]);
        SettingActivity setting = launch(SettingActivity.class);
        String size = ((android.widget.TextView) setting.findViewById(R.id.tv_cache_size)).getText().toString();
        assertEquals(Formatter.formatFileSize(setting, FileUtil.calculateLength(FileUtil.getRootDir(), 0)), size);
        // The check is at least 2048 because other files may also sit under the root.
        assertTrue(FileUtil.calculateLength(FileUtil.getRootDir(), 0) >= 2048);
        setting.findViewById(R.id.ll_clear_cache).performClick();
        confirm();
        assertEquals(0, FileUtil.calculateLength(FileUtil.getRootDir(), 0));
        assertEquals(Formatter.formatFileSize(setting, 0), text(setting, R.id.tv_cache_size));
    }

    @Test
    public void appFolderThatCannotBeListedShowsNoCacheAndClears() throws Exception {
        // The whole root tree is deleted in reverse path order, so each folder is empty when it is
        // removed. A plain file is then created at the root path, so the root cannot be listed as
        // a folder.
        File root = FileUtil.getRootDir();
        try (Stream<Path> tree = Files.walk(root.toPath())) {
            tree.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        assertTrue(root.createNewFile());
        SettingActivity setting = launch(SettingActivity.class);
        // A root that cannot be listed shows zero bytes, and clearing it keeps zero without
        // failing.
        assertEquals(Formatter.formatFileSize(setting, 0), text(setting, R.id.tv_cache_size));
        setting.findViewById(R.id.ll_clear_cache).performClick();
        confirm();
        assertEquals(Formatter.formatFileSize(setting, 0), text(setting, R.id.tv_cache_size));
    }
}
