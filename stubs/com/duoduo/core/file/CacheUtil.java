// Stand-in for the maker's helper library (com.duoduo), which no registry serves: only what the app calls.
package com.duoduo.core.file;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtil {

    /** Empties the app's cache folders; returns the text to show. */
    public static String clearCache(Context context) {
        long freed = deleteContents(context.getCacheDir()) + deleteContents(context.getExternalCacheDir());
        return String.format(Locale.getDefault(), "已清除缓存%.1fM", freed / 1024f / 1024f);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static void deleteFolder(String path) {
        if (path != null) {
            File folder = new File(path);
            deleteContents(folder);
            folder.delete();
        }
    }

    private static long deleteContents(File folder) {
        long freed = 0;
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    freed += deleteContents(file);
                } else {
                    freed += file.length();
                }
                file.delete();
            }
        }
        return freed;
    }
}
