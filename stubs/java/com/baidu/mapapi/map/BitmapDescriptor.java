/* Stand-in for the Baidu map SDK (vendor SDK, not served by any registry): a marker's picture (see MarkerOptions). */
package com.baidu.mapapi.map;

/**
 * Holds no image, unlike Baidu's.
 */
public class BitmapDescriptor {
}
