/*
 * Negative button of the share prompt that MusicAlbumActivity shows on leaving an album page. It
 * closes the dialog and logs a "cancel" event, then steps the web view back a page, finishing the
 * activity only when the history is empty.
 */
package com.zaltaren.guangchangwu.kuaixiu;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class CancelQuitClickListener
  implements DialogInterface.OnClickListener
{
  final MusicAlbumActivity activity;

  CancelQuitClickListener(MusicAlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("act", "cancel");
    MobclickAgent.onEvent(this.activity, "EVENT_QUIT_MUSICALBUM", map);
    if (this.activity.webView.canGoBack())
    {
      this.activity.webView.goBack();
      return;
    }
    this.activity.finish();
  }
}
