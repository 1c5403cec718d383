/*
 * Converts dp to pixels using the system display density.
 */
package com.bm.util;

import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to nearest; 8 dp at density 2.0 gives 16 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
