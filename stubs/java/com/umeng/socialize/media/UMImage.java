/*
 * Stand-in for Umeng social's UMImage (vendor SDK, not served by any registry): the image of a
 * share, given as a drawable resource. It only keeps what it was given.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
