/*
 * Stand-in for Umeng social's Weibo callback screen (vendor SDK, not served by any registry). The
 * share stand-in never goes to Weibo, so nothing comes back here: a plain Activity.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
