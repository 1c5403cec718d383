/* Stand-in for Baidu's location SDK (vendor SDK, not served by any registry): the app only declares a field of this type. */
package com.baidu.location;

/**
 * Empty here; Baidu's takes a Context and locates.
 */
public class LocationClient {
}
