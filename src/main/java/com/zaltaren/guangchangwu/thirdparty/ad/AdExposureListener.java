/*
 * Receives queue status codes and each item chosen for exposure.
 */
package com.zaltaren.guangchangwu.thirdparty.ad;

public interface AdExposureListener {
    void onResult(int status);

    void onExposure(AdExposure item);
}
