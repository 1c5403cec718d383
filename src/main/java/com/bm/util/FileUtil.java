/*
 * Writes a bitmap to disk as a JPEG in a given directory, creating the directory when needed.
 */
package com.bm.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /** 把图片存为 JPEG 文件，返回该文件；写不出时为 null */
    public static File saveBitmapToFile(Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // The result of mkdirs is not checked; if the directory is missing, opening the stream
        // fails and null is returned.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80, whatever format the bitmap came from.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
