/*
 * Converts a dp value to pixels using the given resources' display metrics, dropping any
 * fractional part.
 */
package com.bm.functionModule.Banner;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
	public static int dpToPx(Resources res, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						dp, res.getDisplayMetrics());
	}
}
