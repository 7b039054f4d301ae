/*
 * Small file-system helpers: an external storage check, a recursive directory size, a byte count
 * formatter and a recursive delete.
 */
package com.cyreria.library_base.base_util;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件(夹)相关
 */
public class FileUtils {

    /**
     * 判断SDCard是否存在
     * @return true、存在
     */
    public static boolean isSDCardAlive(){
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return sdCardExist;
    }

    /**
     * 获取文件夹内容的总大小,出错时返回已累计的大小
     * @param file 文件夹
     * @return 文件夹的大小,以b为单位
     */
    public static long getSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a plain file, so passing a file instead of a folder
            // throws inside the loop and the method returns 0. A nested directory's error only
            // drops that directory's remaining total.
            File[] children = file.listFiles();
            //目录递归计算,文件直接取其大小
            for (File f : children)
                size += f.isDirectory() ? getSize(f) : f.length();
        } catch (Exception e) {
        }
        return size;
    }


    /**
     * 格式化传入的字节数为 KB、MB、GB或TB
     * @param size 字节数
     * @return 格式化后的字符串
     */
    public static String formatSize(double size) {
        //如果字节数少于1024，则直接返回0KB
        double kiloByte = size/1024;
        // For example, 1000 bytes gives "0KB", and 1536 bytes gives 1.5 KB, printed as "1.50KB".
        // Each unit is 1024 of the one below, and values are rounded half-up to two decimals.
        if(kiloByte < 1)
            return "0KB";
        //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        double megaByte = kiloByte/1024;
        if(megaByte < 1){
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        //因为还可以以MB作为单位，之后再除于1024，如果少于1024，可以以MB为单位，否则以GB
        double gigaByte = megaByte/1024;
        if(gigaByte < 1){
            BigDecimal result2  = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        //因为还可以以GB作为单位，最后再除于1024，课以TB作为单位
        double teraBytes = gigaByte/1024;
        if(teraBytes < 1){
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";

        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 删除指定的文件(夹)
     * @param file 文件(夹)
     * @return 执行结果
     */
    public static boolean delete(File file) {
        if (null == file) {
            return false;
        }
        // Deletion is depth first, because a directory can only be removed once it is empty.
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String child : children) {
                boolean success = delete(new File(file, child));
                // It stops at the first failure, so earlier children stay deleted and later ones
                // remain.
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }


}
