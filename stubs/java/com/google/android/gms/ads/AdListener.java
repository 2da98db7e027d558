/*
 * Stand-in for the mobile ads SDK's ad listener (an ad service is not rebuilt).
 */
package com.google.android.gms.ads;

/**
 * onAdClosed is abstract here; the SDK's AdListener gives it an empty default body.
 */
public abstract class AdListener {

    /**
     * Called when a shown ad closes.
     */
    public abstract void onAdClosed();
}
