/*
 * Starts the app the way a launcher does: the package's launch intent is resolved to its activity
 * class, which is then laid out on a 360 by 640 dp xhdpi screen with native graphics. The drawn
 * first screen is saved as a PNG. AppTest keeps the server running for the whole test.
 */
package com.norrilia.task;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the launcher activity as a phone does, with the stand-in
 * server running, and writes a picture of the first screen to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent, so the test follows whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Calling visible() attaches the window, so the decor view has a real width and height for
        // the bitmap.
        Activity activity = Robolectric.buildActivity(type, launch).setup().visible().get();
        // A condition that is already true still idles the main looper once, so work posted at
        // startup runs before drawing.
        waitFor(() -> true);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        System.out.println("started " + type.getName() + ", first screen in " + file.getAbsolutePath());
    }
}
