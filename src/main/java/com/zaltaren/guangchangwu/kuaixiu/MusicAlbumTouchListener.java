/*
 * Touch listener for the album web view: on action 0 or 1 (down or up) it gives the view focus if
 * it lacks it. It returns false so the WebView still handles the touch itself.
 */
package com.zaltaren.guangchangwu.kuaixiu;

import android.view.MotionEvent;
import android.view.View;

class MusicAlbumTouchListener
  implements View.OnTouchListener
{
  final MusicAlbumActivity activity;

  MusicAlbumTouchListener(MusicAlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case 0:
    case 1:
      if (!view.hasFocus())
        view.requestFocus();
      break;
    default:
      break;
    }
    return false;
  }
}
