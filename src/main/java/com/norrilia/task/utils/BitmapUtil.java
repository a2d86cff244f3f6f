package com.norrilia.task.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap as a PNG into the icon folder; gives null when it can't be written.
     */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(FileUtil.getIconDir(), fileName);
        // try-with-resources closes the stream on both paths; a file with the same name is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
