/*
 * Stand-in for WeChat's app API (the SDK is served by no registry). It pays nothing: sendReq only
 * keeps the request; no payment answer ever comes back.
 */
package com.tencent.wechat;

import android.content.Context;

public class IWXAPI {

    /** The last request sent. */
    public static PayReq lastReq;

    public IWXAPI(Context context) {
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(PayReq req) {
        lastReq = req;
        return true;
    }
}
