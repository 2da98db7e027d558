/*
 * Stand-in for the mobile ads SDK's full-screen ad (an ad service is not rebuilt): loadAd makes
 * an ad loaded, and show() shows nothing, closes it at once and tells the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /**
     * Whether an ad is loaded: a.a().
     */
    public final State a = new State();
    String adUnitId;
    private AdListener listener;

    public InterstitialAd(final Context context) {
    }

    public void setAdUnitId(final String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(final AdListener listener) { this.listener = listener; }

    public void loadAd(final AdRequest request) { a.loaded = true; }

    public void show() {
        if (a.loaded) {
            a.loaded = false;
            if (listener != null) listener.a();
        }
    }

    public static final class State {
        boolean loaded;

        public boolean a() { return loaded; }
    }
}
