/*
 * Clears the app cache directory, measures a folder's total size and formats byte counts as text.
 * deleteRecursive removes the children of a directory before the directory itself. getFolderSize
 * sums file lengths recursively. formatFileSize picks the largest unit below 1024 and rounds to
 * two decimals.
 */
package com.vellevex.zjsx.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {


    /**
     * 清除app缓存
     * @param context
     *            上下文
     */
    public static boolean clearCache(Context context) {
        // deleteRecursive also deletes the cache directory itself, not just what it contains.
        return deleteRecursive(context.getCacheDir());
    }

    /**
     * 递归删除文件
     */
    private static boolean deleteRecursive(File file) {
        if (null != file && file.isDirectory()) {
            String[] children = file.list();
            // Children go first because File.delete only removes empty directories.
            for (int i = 0; i < children.length; i++) {

                boolean success = deleteRecursive(new File(file, children[i]));
                // The walk stops at the first failure, which leaves the remaining entries and the
                // parent in place.
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 取得文件夹大小
     * @param f
     *            文件夹路径
     */
    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an unreadable one. The exception that
            // follows is caught below, so the method returns the size summed so far instead of
            // throwing.
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     * @param size
     *            文件大小（B为单位）
     */
    public static String formatFileSize(double size) {
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            // Sizes under 1024 are printed as the raw double, so 512 becomes "512.0Byte".
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1) {
            // Going through Double.toString keeps the short decimal form before rounding. For
            // example, 1536 bytes gives 1.5, which prints as "1.50KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Sizes of 1024 GB or more all stay in TB, so very large values simply grow the number.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 返回值形如xxKB、xxMB、xxGB
     */
    public static String getFormattedFolderSize(File file) throws Exception {
        // The long from getFolderSize widens to double for formatting.
        return FileUtil.formatFileSize(FileUtil.getFolderSize(file));
    }
}
