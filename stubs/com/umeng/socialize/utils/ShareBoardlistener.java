// Stand-in for the Umeng share SDK (a share service that cannot be had here).
package com.umeng.socialize.utils;

import com.umeng.socialize.c.c_2;
import com.umeng.socialize.shareboard.a_2;

/** Told which platform was picked on the share board. */
public interface ShareBoardlistener {

    void a(a_2 snsPlatform, c_2 platform);
}
