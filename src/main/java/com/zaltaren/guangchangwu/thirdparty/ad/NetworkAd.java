/*
 * Adapts one ad from the ad network to AdExposure. The id, image, title and show interval come
 * straight from the network's ad object, and each show or click is reported to the network by the
 * ad's id.
 */
package com.zaltaren.guangchangwu.thirdparty.ad;

import android.view.View;

import adnetwork.AdNetwork;

/**
 * An ad from the ad network; its shows and clicks are reported back to the network.
 */
public class NetworkAd extends AdExposure {

    private final AdNetwork.Ad ad;

    public NetworkAd(AdNetwork.Ad ad) {
        this.ad = ad;
    }

    @Override
    public String getAdId() {
        return ad.id;
    }

    @Override
    public String getImageUrl() {
        return ad.imageUrl;
    }

    @Override
    public boolean requiresLogin() {
        // Network ads never need a login.
        return false;
    }

    @Override
    public String getTitle() {
        return ad.title;
    }

    @Override
    protected int getIntervalMinutes() {
        return ad.intervalMinutes;
    }

    @Override
    protected void onShow(View view) {
        AdNetwork.recordShow(ad.id);
    }

    @Override
    protected void onClick(View view) {
        AdNetwork.recordClick(ad.id);
    }
}
