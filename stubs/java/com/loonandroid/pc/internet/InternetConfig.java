/*
 * Stand-in for the LoonAndroid library's InternetConfig (the library is not served by any registry):
 * only what the app's requests need, a timeout.
 */
package com.loonandroid.pc.internet;

public class InternetConfig {
    public int getTimeout() {
        return 15000;
    }
}
