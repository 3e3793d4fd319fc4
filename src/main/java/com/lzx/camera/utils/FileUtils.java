/*
 * Static helpers for the app's media and cache storage: they create directories under shared
 * external storage, check, open and delete files by path, and report free space and readable
 * sizes. Each method works from its own arguments with no shared state; parseFileSize alone
 * depends on the App class for a Context.
 */
package com.lzx.camera.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.lzx.camera.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtils {

    public static final String MEDIA_DIR = "LZX";

    /**
     * Builds DCIM/LZX under public external storage, creating any missing parent directories
     * before the absolute path is returned.
     */
    public static String getMediaPath() {
        /** DCIM/LZX/ */
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + MEDIA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Free bytes are the available block count times the block size, both long; e.g. 1000 blocks
     * of 4096 bytes give 4096000.
     */
    public static long getFreeSize(String disk) {
        StatFs statFs = new StatFs(disk);
        long blockSize = statFs.getBlockSize();
        long freeBlocks = statFs.getAvailableBlocks();
        return freeBlocks * blockSize;
    }

    /**
     * Only the direct children of a directory are deleted; File.delete removes a directory only
     * when it is empty, so nested content keeps its parent in place.
     */
    public static void delete(String filePath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
        file.delete();
    }

    /**
     * When storage is not mounted the app's internal cache directory is given instead.
     */
    public static String getExternalCacheDirectory(Context ctx) {
        File downloadFile = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            downloadFile = ctx.getExternalCacheDir();
            // getExternalCacheDir can return null, so the Android/data/<package>/cache path under
            // the storage root is built instead.
            if (downloadFile == null) {
                downloadFile = new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + ctx.getPackageName() + "/cache/");
            }
            if (downloadFile != null && !downloadFile.exists()) {
                downloadFile.mkdirs();
            }
        }
        // downloadFile is still null here only when external storage is not mounted.
        return (downloadFile != null ? downloadFile : ctx.getCacheDir()).getAbsolutePath();
    }

    /**
     * Unlike isFileExist, a file of zero length counts as invalid here.
     */
    public static boolean isFileValid(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.length() > 0;
    }

    /**
     * Returns null when the path is missing or opening fails; the caller must close any stream
     * returned.
     */
    public static InputStream path2InputStream(String fullFilePath) {
        if (!isFileExist(fullFilePath)) return null;

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fullFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    public static String parseFileSize(long bytes) {
        // Formatting uses the application Context, so the unit text follows the device locale.
        return Formatter.formatFileSize(App.getApp(), bytes);
    }
}
