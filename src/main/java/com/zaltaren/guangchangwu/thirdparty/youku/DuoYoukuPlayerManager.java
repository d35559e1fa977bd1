/*
 * Player manager that installs DuoYoukuPlugin as the SDK's play overlay, built with this manager
 * and its media player delegate. On create, after the base setup, it replaces the SDK's ad and
 * statistics domains when ConfigFilter reports the ad channel flag disabled.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import android.app.Activity;

import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.plugin.PluginOverlay;
import com.youku.player.util.URLContainer;
import com.zaltaren.guangchangwu.ui.util.ConfigFilter;

public abstract class DuoYoukuPlayerManager
  extends YoukuBasePlayerManager
{
  public DuoYoukuPlayerManager(Activity activity)
  {
    super(activity);
  }
  
  @Override
  protected PluginOverlay getPlayPluginOverlay(){
		return new DuoYoukuPlugin(this, mediaPlayerDelegate);
	}
  
  @Override
  public void onCreate() {
	  super.onCreate();
    if (!ConfigFilter.isChannelEnabled("channel_show_youku_ad", "ss")) {
      URLContainer.YOUKU_AD_DOMAIN = "http://youkuads.3g.youku.com";
      URLContainer.STATIC_DOMAIN = "http://lxpstatis.3g.youku.com";
    }
  }
}
