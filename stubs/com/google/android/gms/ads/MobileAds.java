/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. It never fills
 * an ad: loads end with nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * An empty body; the SDK sets itself up here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
