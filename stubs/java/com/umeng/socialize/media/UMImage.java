/*
 * Stand-in for Umeng social's UMImage (vendor SDK, not served by any registry): the image of a
 * share, given as a drawable resource or as a URL / path text. It only keeps what it was given.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /** The drawable resource, 0 when given as text. */
    public final int resId;
    /** The URL or path, null when given as a resource. */
    public final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
