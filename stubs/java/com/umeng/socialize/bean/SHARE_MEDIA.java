/* Stand-in for Umeng social's platform list (vendor SDK, not served by any registry): the platforms the app shares to. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE, WEIXIN, SINA
}
