/*
 * Stand-in for the LoonAndroid library's InternetConfig (the library is not served by any registry):
 * only what the app's requests need, a timeout.
 */
package com.loonandroid.pc.internet;

public class InternetConfig {
    private int timeout = 15000;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
