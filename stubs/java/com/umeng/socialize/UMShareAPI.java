/*
 * Stand-in for Umeng social's UMShareAPI (vendor SDK, not served by any registry). The share
 * stand-in opens no other app, so no result ever comes back to hand on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
