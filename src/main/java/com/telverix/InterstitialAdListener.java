/*
 * When an interstitial closes, sets adCountdown to -adThreshold so showAdIfDue waits adThreshold
 * more calls, then loads the next ad.
 */
package com.telverix;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        activity.adCountdown = -activity.adThreshold;
        activity.requestAd();
    }
}
