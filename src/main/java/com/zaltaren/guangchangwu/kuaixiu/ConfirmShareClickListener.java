/*
 * Positive button of the same share prompt. It closes the dialog, asks the loaded page to run its
 * ddshare() JavaScript function, and logs "ok" under the event id the cancel path uses.
 */
package com.zaltaren.guangchangwu.kuaixiu;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ConfirmShareClickListener
  implements DialogInterface.OnClickListener
{
  final MusicAlbumActivity activity;

  ConfirmShareClickListener(MusicAlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // The page call is skipped when there is no web view, but the event is still logged.
    if (this.activity.webView != null)
      this.activity.webView.loadUrl("javascript:ddshare()");
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("act", "ok");
    MobclickAgent.onEvent(this.activity, "EVENT_QUIT_MUSICALBUM", map);
  }
}
