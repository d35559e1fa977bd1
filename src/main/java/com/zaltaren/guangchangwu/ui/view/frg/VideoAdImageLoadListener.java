/*
 * Image-load listener for a single ad exposure shown in a VideoAdView. When the picture finishes
 * loading, it hides the no-ad loading animation and reveals the ad layout. A failure only logs the
 * ad's title and leaves the views untouched. Start and cancel events are ignored.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.duoduo.base.log.Logger;
import com.zaltaren.guangchangwu.R;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposure;

class VideoAdImageLoadListener implements ImageLoadingListener {
	final VideoAdView adView;
	/**
	 * The exposure is used only for its title in the failure log.
	 */
	final AdExposure adInfo;
	
	VideoAdImageLoadListener(VideoAdView outer, AdExposure adExposure) {
		adView = outer;
		adInfo = adExposure;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Logger.print("ImageLoader", adInfo.getTitle() + "  load failed:");
	}

	@Override
	public void onLoadingComplete(String imageUri, View loadedImage, Bitmap loadedBitmap) {
		// Hiding the placeholder animation and showing the ad layout happen together, so the ad
		// appears only once its picture is in place.
		adView.setAnimationVisible(R.id.no_ad_loading, false);

		adView.setAdLayoutVisible(true);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
