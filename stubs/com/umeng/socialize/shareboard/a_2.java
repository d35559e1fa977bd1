// Stand-in for the Umeng share SDK (a share service that cannot be had here): a platform on the
// share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.c.c_2;

public class a_2 {

    public final c_2 platform;

    public a_2(c_2 platform) {
        this.platform = platform;
    }
}
