/*
 * Stand-in for the mobile ads SDK's full-screen ad (an ad service is not rebuilt): loadAd makes
 * an ad loaded, and show() shows nothing, closes it at once and tells the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private boolean loaded;
    String adUnitId;
    private AdListener listener;

    public InterstitialAd(final Context context) {
    }

    public void setAdUnitId(final String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(final AdListener listener) { this.listener = listener; }

    /**
     * Loads at once with no network; the SDK loads asynchronously and can fail.
     */
    public void loadAd(final AdRequest request) { loaded = true; }

    public boolean isLoaded() { return loaded; }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) listener.onAdClosed();
        }
    }
}
