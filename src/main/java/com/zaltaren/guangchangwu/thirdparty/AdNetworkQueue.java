package com.zaltaren.guangchangwu.thirdparty;

import com.duoduo.base.callback.ResultCallback;
import com.zaltaren.guangchangwu.net.NetworkManager;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposure;
import com.zaltaren.guangchangwu.thirdparty.ad.AdExposureListener;
import com.zaltaren.guangchangwu.thirdparty.ad.NetworkAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adnetwork.AdNetwork;

/**
 * The ad queue fed by the ad network, a page of ads at a time, starting over after the last page.
 * Like the queue, the page and the ads are shared by all instances; an ad the network hands out
 * again is the same AdExposure, so its show interval holds.
 */
public class AdNetworkQueue extends ImageLoadQueue {

    private static final int BATCH = 3;

    static final HashMap<String, AdExposure> known = new HashMap<String, AdExposure>();
    static int page = 0;

    public AdNetworkQueue(AdExposureListener listener) {
        super(listener);
    }

    @Override
    void startLoading(final ResultCallback callback) {
        final boolean firstPage = page == 0;
        AdNetwork.load(NetworkManager.getServerUrl(), page++, BATCH, new AdNetwork.Callback() {
            @Override
            public void onAds(List<AdNetwork.Ad> ads) {
                if (ads.isEmpty() && !firstPage) {
                    page = 0;
                    startLoading(callback);
                    return;
                }
                List<AdExposure> batch = new ArrayList<AdExposure>();
                for (AdNetwork.Ad ad : ads) {
                    if (!known.containsKey(ad.id)) {
                        known.put(ad.id, new NetworkAd(ad));
                    }
                    batch.add(known.get(ad.id));
                }
                enqueueAll(batch, callback);
            }
        });
    }
}
