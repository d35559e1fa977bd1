// Stand-in for the Umeng share SDK (a share service that cannot be had here): the platforms.
package com.umeng.socialize.c;

public enum c_2 {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
