/*
 * AdManager.showAd passes null and either STATUS_SHOWN or STATUS_NOT_LOADED.
 */
package com.dorratix.gamebooster.ads;

/**
 * Told when an ad step is over, whether an ad was shown or not.
 */
public interface AdCallback {
    void onResult(Object result, int status);
}
