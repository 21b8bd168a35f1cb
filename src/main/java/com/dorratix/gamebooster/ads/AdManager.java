/*
 * Keeps one shared ad request, banner and interstitial in static fields, so every screen goes
 * through the same objects. init must run first, because both load methods pass the request it
 * builds. showAd then either parks its callback until the interstitial closes or answers at once.
 * release drops everything.
 */
package com.dorratix.gamebooster.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dorratix.gamebooster.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and the interstitial and shows the interstitial between screens.
 */
public class AdManager {

    /**
     * Status passed to AdCallback: STATUS_SHOWN means the callback ran after the ad closed.
     */
    public static final int STATUS_SHOWN = 1;
    public static final int STATUS_NOT_LOADED = 0;

    private static AdRequest request;
    private static AdView banner;
    private static InterstitialAd interstitial;
    /**
     * The callback waiting for the open interstitial to close; null when none is waiting.
     */
    private static AdCallback pending;

    public static String getAppId(Context context) {
        return context.getString(R.string.admob_app_id);
    }

    public static void init(Context context) {
        // One request serves every banner and interstitial load that follows.
        request = new AdRequest.Builder().build();
    }

    public static void loadBanner(final Activity activity) {
        banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // Added over the screen only once an ad has filled it.
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                activity.addContentView(banner, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
        banner.loadAd(request);
    }

    public static void loadInterstitial(Activity activity) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next one and lets the caller go on.
                interstitial.loadAd(request);
                // pending is cleared before the call, so a callback that shows the next ad can
                // park itself without being wiped.
                AdCallback callback = pending;
                pending = null;
                if (callback != null) {
                    callback.onResult(null, STATUS_SHOWN);
                }
            }
        });
        interstitial.loadAd(request);
    }

    /**
     * Shows the interstitial when one is loaded and calls back when it closes; else calls back at
     * once.
     */
    public static void showAd(AdCallback callback) {
        if (interstitial != null && interstitial.isLoaded()) {
            pending = callback;
            interstitial.show();
        } else {
            // This runs synchronously, so the caller must handle a callback that fires before
            // showAd returns.
            callback.onResult(null, STATUS_NOT_LOADED);
        }
    }

    /**
     * After this, showAd finds no interstitial and answers STATUS_NOT_LOADED until
     * loadInterstitial runs again.
     */
    public static void release() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        interstitial = null;
        pending = null;
    }
}
