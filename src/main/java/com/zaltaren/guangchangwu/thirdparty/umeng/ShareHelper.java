/*
 * A lazily created singleton for sharing and logging out through the social SDK. showShareBoard
 * opens a board offering four platforms, and a ShareBoardListener holds the content until one is
 * picked. shareTo then builds image media from imgurl and sends a ShareAction reporting to one
 * shared ShareResultListener. logout removes a platform authorization and reports the result
 * through LogoutListener.
 */
package com.zaltaren.guangchangwu.thirdparty.umeng;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.c_2;
import com.umeng.socialize.media.j;

public class ShareHelper {
    private static final String TAG = "UmengSocialUtils";
    public static final String SHARE_BASE_HOST = "http://app.example/bama/share/index.htm?";
    private String shareTitle;
    private static ShareHelper instance = null;
    /**
     * One listener is shared by every share this instance sends.
     */
    private UMShareListener shareListener = new ShareResultListener(this);

    private ShareHelper() {
    }

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }

        return instance;
    }

    public void showShareBoard(final Activity activity, final String title, final String text, final String imgurl, final String clickurl) {
        new ShareAction(activity).setDisplayList(c_2.WEIXIN, c_2.WEIXIN_CIRCLE, c_2.QQ, c_2.QZONE).setShareboardclickCallback(new ShareBoardListener(this, activity, title, text, imgurl, clickurl)).open();
    }

    public void shareTo(Activity act, String title, String text, String imgurl, String clickurl, c_2 shareMedia) {
        j media = new j(act, imgurl);
        // The four board platforms get the title, text and target URL separately. SINA gets the
        // text with the link appended, e.g. "Hi" and "u" give "Hi 地址>>u". Any other platform sends
        // nothing.
        switch (shareMedia) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case QQ:
            case QZONE:
                new ShareAction(act).withTitle(title).withText(text).withTargetUrl(clickurl).withMedia(media).setPlatform(shareMedia).setCallback(shareListener).share();
                break;
            case SINA:
                new ShareAction(act).withText(text + " 地址>>" + clickurl).withMedia(media).setPlatform(shareMedia).setCallback(shareListener).share();
        }

    }

    public void logout(Activity act, c_2 shareMedia) {
        UMShareAPI.get(act).deleteOauth(act, shareMedia, new LogoutListener(this));
    }
}
