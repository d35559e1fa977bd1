/*
 * Holds the share content given to ShareHelper.showShareBoard, where it is registered as the
 * board's click callback. When a is called, it forwards that content and the chosen platform to
 * ShareHelper.shareTo.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

import android.app.Activity;

import com.umeng.socialize.c.c_2;
import com.umeng.socialize.shareboard.a_2;
import com.umeng.socialize.utils.ShareBoardlistener;

class ShareBoardListener implements ShareBoardlistener {
    final ShareHelper owner;
    final Activity activity;
    final String title;
    final String text;
    final String imgurl;
    final String clickurl;

    ShareBoardListener(ShareHelper owner, Activity activity, String title, String text, String imgurl, String clickurl) {
        this.owner = owner;
        this.activity = activity;
        this.title = title;
        this.text = text;
        this.imgurl = imgurl;
        this.clickurl = clickurl;
    }

    @Override
    public void a(a_2 snsPlatform, c_2 shareMedia) {
        this.owner.shareTo(this.activity, this.title, this.text, this.imgurl, this.clickurl, shareMedia);
    }
}
