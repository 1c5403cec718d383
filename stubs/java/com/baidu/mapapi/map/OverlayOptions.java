/* Stand-in for the Baidu map SDK (vendor SDK, not served by any registry): what is put on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
