/*
 * Resolves the app's storage folders and saves or reads JSON strings as cache files with an expiry
 * time. getDir picks external storage under the task folder when it is mounted, and the app's
 * private cache directory otherwise, creating the folder if needed. saveDataToLocal writes an
 * expiry timestamp line and then the JSON. The two getDataFromLocal methods read that layout back
 * and return null on a missing file or, when checked, an expired one. The remaining methods walk a
 * folder tree to total its file sizes or delete its files.
 */
package com.norrilia.task.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

public class FileUtil {
    /**
     * Top folder name used only on external storage; the internal fallback does not include it.
     */
    public static final String ROOT = "task";
    public static final String CACHE = "cache";
    public static final String ICON = "icon";
    public static final String USER_INFOR_TXT = "user_infor";

    public static File getIconDir() {
        return getDir(ICON);
    }

    public static File getCacheDir() {
        return getDir(CACHE);
    }

    public static File getRootDir() {
        return getDir("");
    }

    /**
     * External example: path "icon" gives <external>/task/icon, and "" gives <external>/task.
     * Internal example: "icon" gives <cacheDir>/icon, and "" gives the cache directory with a
     * trailing separator.
     */
    public static File getDir(String path) {
        StringBuilder builder = new StringBuilder();
        File dir;
        if (isSDAvailable()) {
            builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            builder.append(File.separator);
            builder.append(ROOT);
            if (!"".equals(path)) {
                builder.append(File.separator);
                builder.append(path);
            }
        } else {
            File cacheDir = UIUtil.getContext().getCacheDir();
            builder.append(cacheDir.getAbsolutePath());
            builder.append(File.separator);
            builder.append(path);

        }
        dir = new File(builder.toString());
        // mkdirs runs only when the path is missing or is a plain file.
        if (!dir.exists() || dir.isFile()) {
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * 判断拓展存储是否可用
     *
     * @return 是否可用
     */
    public static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * url is used directly as the file name inside getCacheDir(). Any earlier file with that name
     * is deleted before the new data is written.
     */
    public static void saveDataToLocal(String json, String url) {
        File file = new File(getCacheDir(), url);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            // The first line is the expiry time: now plus 24 * 3600 * 1000 = 86,400,000 ms, one
            // day, which still fits in an int. getDataFromLocal compares this value with the
            // current time.
            writer.write((System.currentTimeMillis() + 24 * 3600 * 1000) + "");
            writer.newLine();
            writer.write(json);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a missing file, an empty first line, an expired entry or an IOException.
     * The first line must parse as a long, or a NumberFormatException leaves the method.
     */
    public static String getDataFromLocal(String url) {
        File file = new File(getCacheDir(), url);
        BufferedReader reader = null;
        StringWriter writer = null;
        String json = null;
        if (file.exists() && file.isFile()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                String time = reader.readLine();
                if (time != null && !"".equals(time)) {
                    if (System.currentTimeMillis() > Long.parseLong(time)) {
                        // Returning from inside try still runs finally, so the reader is closed.
                        return null;
                    }
                    writer = new StringWriter();
                    String temp;
                    // readLine drops line breaks, so the lines "{" and "}" come back as "{}".
                    while ((temp = reader.readLine()) != null) {
                        writer.write(temp);
                    }
                    json = writer.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json;
    }

    /**
     * Same as the one-argument version, except that false skips the expiry test and returns stale
     * data too.
     */
    public static String getDataFromLocal(String url, boolean isCheckSaveTime) {
        File file = new File(getCacheDir(), url);
        BufferedReader reader = null;
        StringWriter writer = null;
        String json = null;
        if (file.exists() && file.isFile()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                String time = reader.readLine();
                if (time != null && !"".equals(time)) {
                    if (isCheckSaveTime && System.currentTimeMillis() > Long.parseLong(time)) {
                        return null;
                    }
                    writer = new StringWriter();
                    String temp;
                    while ((temp = reader.readLine()) != null) {
                        writer.write(temp);
                    }
                    json = writer.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return json;
    }

    /**
     * 获取文件夹的大小
     *
     * @param fileDir 文件夹路径
     * @param size    传入的大小，通常为0
     * @return 获取过的大小+自己的大小
     */
    public static long calculateLength(File fileDir, long size) {
        File[] list = fileDir.listFiles();
        if (list == null) {
            return size;
        }
        for (int i = 0; i < list.length; i++) {
            File listFile = list[i];
            if (listFile != null && listFile.exists() && listFile.isDirectory()) {
                size = calculateLength(listFile, size);
            } else if (listFile != null && listFile.exists() && listFile.isFile()) {
                size += listFile.length();
            }
        }
        return size;
    }

    /**
     * 遍历将文件夹下的所有文件删除
     *
     * @param fileDir 文件夹路径
     */
    public static void deteteFiles(File fileDir) {
        File[] list = fileDir.listFiles();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length; i++) {
            File listFile = list[i];
            if (listFile != null && listFile.exists() && listFile.isDirectory()) {
                deteteFiles(listFile);
            } else if (listFile != null && listFile.exists() && listFile.isFile()) {
                listFile.delete();
            }
        }
    }
}
