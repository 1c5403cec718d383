/*
 * Static store of chosen images shared across screens: drr holds file paths and bmp holds bitmaps
 * at the same indexes. revitionImageSize decodes a file scaled down by a power of two.
 */
package com.bm.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约时选中的图片：drr 为文件路径，bmp 为对应的图片，下标一一对应
 */
public class Bimp {
    public static List<String> drr = new ArrayList<String>();
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /** 读出图片，边长缩小到 1000 像素以内；读不出时为 null */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass reads the size without decoding pixels.
        BitmapFactory.decodeFile(path, options);
        int size = 1;
        // The sample size doubles until the longer side fits: 3000×2000 goes 1, 2, 4 and decodes
        // to about 750×500.
        while (Math.max(options.outWidth, options.outHeight) / size > 1000) {
            size *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = size;
        return BitmapFactory.decodeFile(path, options);
    }
}
