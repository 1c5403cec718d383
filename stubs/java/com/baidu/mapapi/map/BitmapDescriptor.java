/* Stand-in for the Baidu map SDK (vendor SDK, not served by any registry): a marker's picture, kept as its drawable resource. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
