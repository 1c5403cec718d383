/*
 * Screen height in pixels from the system display metrics.
 */
package com.bm.util;

import android.content.res.Resources;

public class ScreenUtils {

    /** 屏幕高度（像素） */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
