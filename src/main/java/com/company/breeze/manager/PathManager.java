/*
 * Hands out the app-specific picture directory and image-cache directory, creating each one when
 * it is asked for. It also measures or empties the internal and external cache directories by
 * walking their trees recursively. The measured size becomes short text with one decimal. A single
 * eager instance is shared through getInstance.
 */
package com.company.breeze.manager;

import android.content.Context;
import android.os.Environment;

import com.company.breeze.MyApplication;

import java.io.File;
import java.util.Locale;

/**
 * 存储路径与缓存
 */
public class PathManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final PathManager instance = new PathManager();

    private PathManager() {
    }

    public static PathManager getInstance() {
        return instance;
    }

    /**
     * 拍照保存目录
     */
    public File getImageSavePath() {
        File dir = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the directory already exists and the result is ignored, so
        // repeated calls just return the same directory.
        dir.mkdirs();
        return dir;
    }

    /**
     * 图片编辑缓存目录
     */
    public File getImageCachePath() {
        File dir = new File(MyApplication.getInstance().getExternalCacheDir(), "image");
        dir.mkdirs();
        return dir;
    }

    /**
     * 缓存大小（内部与外部缓存目录）
     */
    public String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while external storage is mounted, so an unmounted
        // card adds nothing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存（内部与外部缓存目录下的内容）
     */
    public void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a path that is not a readable directory, and that path then
        // counts as zero bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 删除目录下的内容, 目录本身保留
     */
    private void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                // Children are emptied before this call because File.delete does not remove a
                // non-empty directory; the top-level dir passed in is never deleted.
                f.delete();
            }
        }
    }

    /**
     * 格式化大小, 如 0K、12.5KB、1.2MB
     */
    private String getFormatSize(long size) {
        double kiloByte = size / 1024d;
        // Anything under 1024 bytes shows as "0K". For example, 1536 bytes gives "1.5KB" and
        // 5,242,880 bytes gives "5.0MB". Locale.US keeps the decimal separator a dot.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return String.format(Locale.US, "%.1fKB", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        return String.format(Locale.US, "%.1fGB", gigaByte);
    }
}
