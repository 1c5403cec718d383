/*
 * Measures a cache file or directory tree and formats the total size as text, and empties a
 * directory tree while keeping the root directory.
 */
package com.bm.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除
 */
public class DataCleanManager {

    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * listFiles returns null for a plain file or an unreadable path, giving the file's length or
     * 0. A directory adds up its entries recursively.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** 删除目录下的文件，目录本身保留 */
    public static void deleteFilesByDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File item : files) {
                if (item.isDirectory()) {
                    // Recursion empties a subdirectory first, because File.delete fails on a
                    // directory that still has entries.
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches GB; 1536 bytes becomes
        // 1.50KB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Rounds half up to two decimal places, with no space before the unit.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
