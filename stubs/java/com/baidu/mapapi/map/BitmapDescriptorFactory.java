/* Stand-in for the Baidu map SDK (vendor SDK, not served by any registry). */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    /**
     * Ignores resId; Baidu's loads that image.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
