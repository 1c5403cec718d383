/*
 * Shared image-loader display options that cache loaded images in memory and on disk.
 */
package com.bm.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BitmapUtil {

    public static DisplayImageOptions option = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
}
