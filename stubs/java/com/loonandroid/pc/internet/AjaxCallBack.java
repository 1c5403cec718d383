/*
 * Stand-in for the LoonAndroid library's AjaxCallBack: asked stop() first, then handed the reply.
 */
package com.loonandroid.pc.internet;

public interface AjaxCallBack {
    boolean stop();

    void callBack(ResponseEntity entity);
}
